package c.t.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import c.r.i;

/**
 * Stand-in for Room's SupportSQLiteOpenHelper: opens the named database through Android's
 * SQLiteOpenHelper and hands its create, upgrade and open events to Room's open helper (c.r.i).
 */
public class c_2 {

    /** The helper's configuration: context, database name and callback. */
    public static class b_2 {
        final Context context;
        final String name;
        final i callback;

        public b_2(Context context, String name, i callback) {
            this.context = context;
            this.name = name;
            this.callback = callback;
        }
    }

    private final SQLiteOpenHelper helper;
    private c.t.a.g.a_2 wrapper;

    public c_2(b_2 configuration) {
        final i callback = configuration.callback;
        helper = new SQLiteOpenHelper(configuration.context, configuration.name, null, callback.version()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(wrap(db));
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(wrap(db));
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                callback.onOpen(wrap(db));
            }
        };
    }

    /** The writable database, opened (and created) on the first call. */
    public c.t.a.b_2 b() {
        return wrap(helper.getWritableDatabase());
    }

    public void setWriteAheadLoggingEnabled(boolean enabled) {
        helper.setWriteAheadLoggingEnabled(enabled);
    }

    private synchronized c.t.a.g.a_2 wrap(SQLiteDatabase db) {
        if (wrapper == null || wrapper.b != db) {
            wrapper = new c.t.a.g.a_2(db);
        }
        return wrapper;
    }
}
