package c.t.a;

/**
 * Stand-in for Room's SupportSQLiteDatabase. Its one kind here is c.t.a.g.a_2, which the callers
 * cast to.
 */
public interface b_2 {
}
