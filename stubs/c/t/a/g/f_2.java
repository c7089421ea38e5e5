package c.t.a.g;

import android.database.sqlite.SQLiteStatement;

/**
 * Stand-in for Room's FrameworkSQLiteStatement: a compiled SQLiteStatement.
 */
public class f_2 extends e_2 implements c.t.a.f_2 {

    public f_2(SQLiteStatement statement) {
        super(statement);
    }

    /** Runs an UPDATE or DELETE; the number of rows it changed. */
    public int b() {
        return ((SQLiteStatement) b).executeUpdateDelete();
    }

    public long executeInsert() {
        return ((SQLiteStatement) b).executeInsert();
    }
}
