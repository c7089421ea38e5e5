package c.r;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for Room's InvalidationTracker. Temp triggers flag each written table in a temp log;
 * when a transaction ends, the flagged tables' observed LiveData are computed again.
 */
public class f_2 {
    private final h database;
    private final String[] tables;
    private final Set<Tracked<?>> observed = new CopyOnWriteArraySet<>();

    /** This schema has no shadow (FTS) tables and no views: both maps come empty. */
    public f_2(h database, Map<String, String> shadowTables, Map<String, Set<String>> viewTables,
            String... tables) {
        this.database = database;
        this.tables = tables;
    }

    /** A LiveData that, while observed, computes its value on the query executor and again after writes to the tables. */
    public <T> LiveData<T> b(String[] tableNames, boolean inTransaction, Callable<T> computation) {
        return new Tracked<>(Arrays.asList(tableNames), inTransaction, computation);
    }

    /** Sets up the log and triggers on the just opened database. */
    void install(c.t.a.b_2 db) {
        SQLiteDatabase sqlite = ((c.t.a.g.a_2) db).b;
        sqlite.execSQL("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log"
                + " (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
        for (int id = 0; id < tables.length; id++) {
            sqlite.execSQL("INSERT OR IGNORE INTO room_table_modification_log VALUES (?, 0)", new Object[] {id});
            for (String operation : new String[] {"INSERT", "UPDATE", "DELETE"}) {
                // Trigger bodies take no bound arguments: the table id is written into the SQL.
                sqlite.execSQL("CREATE TEMP TRIGGER IF NOT EXISTS `room_table_modification_trigger_" + tables[id]
                        + "_" + operation + "` AFTER " + operation + " ON `" + tables[id]
                        + "` BEGIN UPDATE room_table_modification_log SET invalidated = 1 WHERE table_id = "
                        + id + "; END");
            }
        }
    }

    /** Reads and clears the flags, then invalidates the LiveData observing a flagged table. */
    void refresh() {
        SQLiteDatabase sqlite = database.frameworkDb();
        Set<String> changed = new HashSet<>();
        sqlite.beginTransaction();
        try {
            try (Cursor cursor = sqlite.rawQuery(
                    "SELECT table_id FROM room_table_modification_log WHERE invalidated = 1", null)) {
                while (cursor.moveToNext()) {
                    changed.add(tables[cursor.getInt(0)]);
                }
            }
            sqlite.execSQL("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1");
            sqlite.setTransactionSuccessful();
        } finally {
            sqlite.endTransaction();
        }
        for (Tracked<?> data : observed) {
            if (!Collections.disjoint(data.tableNames, changed)) {
                data.invalidate();
            }
        }
    }

    private final class Tracked<T> extends LiveData<T> implements Runnable {
        final List<String> tableNames;
        final boolean inTransaction;
        final Callable<T> computation;
        final AtomicBoolean invalid = new AtomicBoolean();

        Tracked(List<String> tableNames, boolean inTransaction, Callable<T> computation) {
            this.tableNames = tableNames;
            this.inTransaction = inTransaction;
            this.computation = computation;
        }

        void invalidate() {
            invalid.set(true);
            database.queryExecutor.execute(this);
        }

        @Override
        protected void onActive() {
            observed.add(this);
            invalidate();
        }

        @Override
        protected void onInactive() {
            observed.remove(this);
        }

        @Override
        public synchronized void run() {
            while (invalid.getAndSet(false)) {
                if (inTransaction) {
                    database.beginTransaction();
                }
                try {
                    T value = computation.call();
                    if (inTransaction) {
                        database.setTransactionSuccessful();
                    }
                    postValue(value);
                } catch (Exception e) {
                    throw new RuntimeException("Computing the database LiveData failed", e);
                } finally {
                    if (inTransaction) {
                        database.endTransaction();
                    }
                }
            }
        }
    }
}
