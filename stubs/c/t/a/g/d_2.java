package c.t.a.g;

/**
 * Stand-in for Room's FrameworkSQLiteOpenHelperFactory: makes open helpers on Android's SQLite.
 */
public class d_2 {
    public c.t.a.c_2 a(c.t.a.c_2.b_2 configuration) {
        return new c.t.a.c_2(configuration);
    }
}
