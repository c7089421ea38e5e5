package c.t.a.g;

import android.database.sqlite.SQLiteProgram;

/**
 * Stand-in for Room's FrameworkSQLiteProgram: {@code b} is the compiled program to bind on.
 */
public class e_2 {
    public final SQLiteProgram b;

    public e_2(SQLiteProgram b) {
        this.b = b;
    }
}
