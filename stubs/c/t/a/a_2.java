package c.t.a;

import android.database.sqlite.SQLiteProgram;

/**
 * Stand-in for Room's SimpleSQLiteQuery: SQL text with its arguments (null or String), bound from
 * position 1.
 */
public class a_2 {
    public final String sql;
    protected final Object[] args;

    public a_2(String sql) {
        this(sql, new Object[0]);
    }

    protected a_2(String sql, Object[] args) {
        this.sql = sql;
        this.args = args;
    }

    public void bindTo(SQLiteProgram program) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                program.bindNull(i + 1);
            } else {
                program.bindString(i + 1, (String) args[i]);
            }
        }
    }
}
