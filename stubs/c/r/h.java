package c.r;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for Room's RoomDatabase on Android's SQLite: holds the open helper and the invalidation
 * tracker, and runs transactions, telling the tracker when the outermost one ends.
 */
public abstract class h {

    /** Room's journal modes. */
    public enum b_2 { AUTOMATIC, TRUNCATE, WRITE_AHEAD_LOGGING }

    /** Room's migration container; nothing is added to it here. */
    public static class c_2 {
    }

    protected volatile c.t.a.b_2 mDatabase;
    protected List<?> mCallbacks;
    private c.t.a.c_2 openHelper;
    private f_2 invalidationTracker;
    private boolean allowMainThreadQueries;
    Executor queryExecutor;

    public void init(a_2 configuration) {
        openHelper = createOpenHelper(configuration);
        openHelper.setWriteAheadLoggingEnabled(configuration.journalMode == b_2.WRITE_AHEAD_LOGGING);
        mCallbacks = configuration.callbacks;
        allowMainThreadQueries = configuration.allowMainThreadQueries;
        queryExecutor = configuration.queryExecutor;
        invalidationTracker = createInvalidationTracker();
    }

    public abstract c.t.a.c_2 createOpenHelper(a_2 configuration);

    public abstract f_2 createInvalidationTracker();

    public abstract void clearAllTables();

    public c.t.a.c_2 getOpenHelper() {
        return openHelper;
    }

    public f_2 getInvalidationTracker() {
        return invalidationTracker;
    }

    protected void internalInitInvalidationTracker(c.t.a.b_2 db) {
        invalidationTracker.install(db);
    }

    public void assertNotMainThread() {
        if (!allowMainThreadQueries && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Database access on the main thread is not allowed.");
        }
    }

    /** Room checks for a coroutine transaction here; this code has none, so none can be pending. */
    public void assertNotSuspendingTransaction() {
    }

    public void beginTransaction() {
        assertNotMainThread();
        frameworkDb().beginTransaction();
    }

    public void setTransactionSuccessful() {
        frameworkDb().setTransactionSuccessful();
    }

    public void endTransaction() {
        SQLiteDatabase db = frameworkDb();
        db.endTransaction();
        if (!db.inTransaction()) {
            invalidationTracker.refresh();
        }
    }

    SQLiteDatabase frameworkDb() {
        return ((c.t.a.g.a_2) openHelper.b()).b;
    }
}
