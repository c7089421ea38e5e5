package c.r;

/**
 * Stand-in for Room's RoomSQLiteQuery: a query with a fixed number of arguments. Room pools these;
 * here nothing is pooled.
 */
public class j extends c.t.a.a_2 {

    private j(String sql, int argCount) {
        super(sql, new Object[argCount]);
    }

    public static j c(String sql, int argCount) {
        return new j(sql, argCount);
    }

    /** Binds NULL at the 1-based index. */
    public void d(int index) {
        args[index - 1] = null;
    }

    /** Binds the string at the 1-based index. */
    public void e(int index, String value) {
        args[index - 1] = value;
    }

    /** Releases the query; with no pool there is nothing to hand back. */
    public void f() {
    }
}
