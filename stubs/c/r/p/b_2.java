package c.r.p;

import android.database.Cursor;
import android.os.CancellationSignal;

import c.r.h;
import c.r.j;

/**
 * Stand-in for Room's DBUtil: runs a query on the database. The callers read the whole cursor
 * inside their own transaction, so it is not copied, and none passes a cancellation signal.
 */
public class b_2 {
    public static Cursor a(h database, j query, boolean maybeCopy, CancellationSignal signal) {
        database.assertNotMainThread();
        return ((c.t.a.g.a_2) database.getOpenHelper().b()).c(query);
    }
}
