/*
 * Adds one second to manager.playTime and writes the new total as text into the playTime row of
 * info_table, where replace inserts or overwrites by the primary key what.
 */
package sdk.analytics.agent.storage;

import android.content.ContentValues;

import app.device.ExceptionUtils;

public final class PlayTimeTask implements Runnable {
    public EventManager manager;

    @Override
    public final void run() {
        if (!EventDatabase.isOpen()) {
            return;
        }

        // The counter is raised before the database is rechecked under the lock, so if the handle
        // closes in between, that second is counted but not written.
        ++manager.playTime;
        String value = String.valueOf(manager.playTime);

        // Locks the class object, the same lock as EventDatabase's synchronized methods, so this
        // write does not interleave with them.
        synchronized (EventDatabase.class) {
            if (EventDatabase.database == null) {
                return;
            }

            if (!EventDatabase.database.isOpen()) {
                return;
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put("what", "playTime");
            contentValues.put("value", value);
            if (EventDatabase.beginTransaction(EventDatabase.database)) {

                try {
                    EventDatabase.database.replace("info_table", null, contentValues);

                    EventDatabase.database.setTransactionSuccessful();
                } catch (Exception e) {
                    ExceptionUtils.stackTraceToString(e);
                } finally {
                    EventDatabase.endTransaction(EventDatabase.database);
                }
            }
        }

    }

    public PlayTimeTask(EventManager manager) {
        this.manager = manager;
    }
}
