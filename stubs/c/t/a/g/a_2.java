package c.t.a.g;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for Room's FrameworkSQLiteDatabase: {@code b} is Android's SQLiteDatabase.
 */
public class a_2 implements c.t.a.b_2 {
    public final SQLiteDatabase b;

    public a_2(SQLiteDatabase b) {
        this.b = b;
    }

    /** Whether a transaction is open on this thread. */
    public boolean b() {
        return b.inTransaction();
    }

    /** Runs the query with its arguments bound. */
    public Cursor c(c.t.a.a_2 query) {
        return b.rawQueryWithFactory((db, driver, editTable, program) -> {
            query.bindTo(program);
            return new SQLiteCursor(driver, editTable, program);
        }, query.sql, null, null);
    }
}
