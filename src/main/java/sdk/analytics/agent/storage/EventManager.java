/*
 * Coordinates the event pipeline: events queued in pendingEvents are moved into EventDatabase by
 * flush, which then hands upload to a single worker thread running UploadTask. The constructor
 * starts a scheduler that runs FlushTask every 5 seconds and PlayTimeTick every second, and flush
 * opens the database file on its first successful run. pendingEvents is guarded by eventLock, and
 * flush runs are serialized through flushLock.
 */
package sdk.analytics.agent.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import sdk.analytics.agent.Analytics;
import app.device.ExceptionUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public final class EventManager {
    /**
     * eventLock guards pendingEvents; flushLock is taken by FlushTask, DelayedFlushTask and
     * PlayTimeTick.
     */
    public static final Object eventLock = new Object();
    public static final Object flushLock = new Object();
    public ScheduledExecutorService scheduler = null;
    public ExecutorService worker = null;
    public Future pendingFlush = null;
    public JSONArray pendingEvents = new JSONArray();
    public boolean ready = false;
    /**
     * PlayTimeTick only counts play time while both ready and enabled are true.
     */
    public boolean enabled = false;
    public long playTime = 0L;
    /**
     * Incremented by UploadTask for each event the server accepts with status 200.
     */
    public long uploadedCount = 0L;

    public final synchronized void insertEvent(String category, String event) {
        if (!EventDatabase.isOpen()) {
            return;
        }

        byte[] bytes;
        if (event != null) {
            try {
                bytes = event.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                bytes = null;
            }
        } else {
            bytes = null;
        }

        EventDatabase.insert(category, bytes);
    }

    public static void flush(EventManager manager) {
        if (Analytics.instance.getContext() == null) {
            return;
        }

        // Open the event database on first use.
        if (!EventDatabase.isOpen()) {
            synchronized (EventDatabase.class) {
                // Checked again under the class lock because another thread may have opened the
                // handle since the isOpen check; on failure the handle stays unusable and the
                // isOpen check below ends this flush.
                if (EventDatabase.database == null) {
                    Context appContext = Analytics.instance.getContext();
                    if (appContext != null) {
                        File file = new File(appContext.getFilesDir().getAbsolutePath() + "/cocos_analytics.db");
                        try {
                            if (file.exists() || file.createNewFile()) {
                                try {
                                    EventDatabase.database = SQLiteDatabase.openOrCreateDatabase(file, null);
                                    EventDatabase.database.execSQL("CREATE TABLE IF NOT EXISTS event_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, what char, value BLOB);");
                                    EventDatabase.database.execSQL("CREATE TABLE IF NOT EXISTS info_table(what char PRIMARY KEY, value integer);");
                                } catch (Exception e) {
                                    ExceptionUtils.stackTraceToString(e);
                                }
                            }
                        } catch (IOException e) {
                            ExceptionUtils.stackTraceToString(e);
                        }
                    }
                }
            }
        }

        if (!EventDatabase.isOpen()) {
            return;
        }

        if (manager.pendingEvents != null) {
            synchronized (eventLock) {
                // Each queued event is stored as its JSON text under category userEvent, then the
                // array is replaced so the same events are not inserted twice.
                for (int index = 0; index < manager.pendingEvents.length(); ++index) {
                    try {
                        manager.insertEvent("userEvent", manager.pendingEvents.get(index).toString());
                    } catch (JSONException e) {
                        ExceptionUtils.stackTraceToString(e);
                    }
                }

                manager.pendingEvents = new JSONArray();
            }
        }

        if (EventDatabase.countEvents() <= 0) {
            return;
        }

        // Submits an upload only when none is queued or running, so at most one UploadTask from
        // this method is active at a time.
        Future pending = manager.pendingFlush;
        if (pending == null || pending.isDone()) {
            manager.pendingFlush = manager.worker.submit(new UploadTask(manager));
        }
    }

    public EventManager() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Both jobs share one scheduler thread, so a slow flush delays the play-time tick.
        scheduler.scheduleWithFixedDelay(new FlushTask(this), 5L, 5L, TimeUnit.SECONDS);
        scheduler.scheduleWithFixedDelay(new PlayTimeTick(this), 1L, 1L, TimeUnit.SECONDS);
        worker = Executors.newSingleThreadExecutor();
    }
}
