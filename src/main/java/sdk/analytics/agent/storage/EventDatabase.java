/*
 * Wraps one static SQLite handle used as a bounded on-disk queue of events in event_table, whose
 * rows hold a category, a JSON body as UTF-8 bytes and an autoincrement _id that gives insertion
 * order. The handle is opened by EventManager.flush, and every method here that uses it returns
 * early when it is null or closed. Writes and queries run between beginTransaction and
 * endTransaction, and the synchronized static methods lock the class object, the same lock
 * PlayTimeTask and UploadTask take directly. insert calls trimExcess first, which keeps the table
 * near 1000 rows, while trimEvents cuts it to the 100 oldest.
 */
package sdk.analytics.agent.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.device.ExceptionUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventDatabase {
    // temp event cache db.
    public static SQLiteDatabase database = null;

    /**
     * Reads the bytes line by line and joins the lines without separators before parsing, which
     * does not change JSON since line breaks are only whitespace there; returns null for a null
     * body, a read error or invalid JSON. The reader uses the platform charset, which on Android
     * is UTF-8, matching how insertEvent encodes.
     */
    public static JSONObject decodeJson(byte[] body) {
        JSONObject result = null;
        if (body != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(body);
            BufferedReader reader = new BufferedReader(new InputStreamReader(byteStream), 8192);
            StringBuilder sb = new StringBuilder();

            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                result = new JSONObject(sb.toString());
            } catch (IOException e) {
                ExceptionUtils.stackTraceToString(e);
            } catch (JSONException e) {
                ExceptionUtils.stackTraceToString(e);
            }
        }

        return result;
    }

    /**
     * A null msg is stored as a NULL value in the blob column.
     */
    public static synchronized void insert(String category, byte[] msg) {
        if (database == null) {
            return;
        }

        if (!database.isOpen()) {
            return;
        }

        // Trimming before the insert keeps the table from growing past about 1000 rows.
        trimExcess();

        ContentValues contentValues = new ContentValues();
        contentValues.put("what", category);
        contentValues.put("value", msg);
        if (beginTransaction(database)) {
            try {
                database.insert("event_table", null, contentValues);

                database.setTransactionSuccessful();
            } catch (Exception e) {
                ExceptionUtils.stackTraceToString(e);
            } finally {
                endTransaction(database);
            }
        }
    }

    /**
     * Returns true only when a transaction was started; callers pair it with endTransaction only
     * in that case, and a false result makes them skip the work.
     */
    public static boolean beginTransaction(SQLiteDatabase database) {
        boolean success = false;
        if (database != null) {
            try {
                database.beginTransaction();
                success = true;
            } catch (Exception e) {
                ExceptionUtils.stackTraceToString(e);
                return false;
            }
        }

        return success;
    }

    public static synchronized boolean isOpen() {
        if (database != null) {
            return database.isOpen();
        }
        return false;
    }

    public static boolean endTransaction(SQLiteDatabase database) {
        boolean success = false;
        if (database != null) {
            try {
                database.endTransaction();
                success = true;
            } catch (Exception e) {
                ExceptionUtils.stackTraceToString(e);
                success = false;
            }
        }

        return success;
    }

    /**
     * Runs count(*) inside a transaction, then reads the cursor after the transaction has ended;
     * any failure, a closed handle or a missing cursor gives 0.
     */
    public static synchronized int countEvents() {
        int count = 0;

        if (database == null) {
            return 0;
        }

        if (!database.isOpen()) {
            return 0;
        }

        if (!beginTransaction(database)) {
            return 0;
        }

        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT count(*) FROM event_table", null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            ExceptionUtils.stackTraceToString(e);
            return 0;
        } finally {
            endTransaction(database);
        }

        if (cursor == null) {
            return 0;
        }

        try {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            return count;
        } catch (Exception e) {
            ExceptionUtils.stackTraceToString(e);
        } finally {
            cursor.close();
        }

        return count;
    }

    /**
     * Deletes every row whose _id is not among the 100 lowest, so the oldest 100 events survive:
     * with _id 1 to 250 present, rows 101 to 250 are removed.
     */
    public static synchronized void trimEvents(int amount) {
        if (database == null) {
            return;
        }

        if (!database.isOpen()) {
            return;
        }

        if (!beginTransaction(database)) {
            return;
        }

        try {
            StringBuilder buildSQ = new StringBuilder();
            buildSQ.append("delete from event_table where _id not in (select _id from event_table order by _id asc limit 0,");
            buildSQ.append(100);
            buildSQ.append(")");
            String sqlRemove = buildSQ.toString();
            database.execSQL(sqlRemove);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            ExceptionUtils.stackTraceToString(e);
        } finally {
            endTransaction(database);
        }
    }

    /**
     * When the table has more than 1000 rows, deletes rows one by one through deleteEvent in the
     * order the unordered query returns them.
     */
    public static synchronized void trimExcess() {

        if (database == null) {
            return;
        }

        if (!database.isOpen()) {
            return;
        }


        if (!beginTransaction(database)) {
            return;
        }

        Cursor query = null;
        try {
            query = database.query("event_table", null, null, null, null, null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            ExceptionUtils.stackTraceToString(e);
        } finally {
            endTransaction(database);
        }

        if (query == null) {
            return;
        }

        try {
            if (query.getCount() <= 1000) {
                return;
            }

            // The loop stops once index exceeds indexRemove, so one row more than the excess goes:
            // with 1003 rows, indexRemove is 3 and rows are deleted at index 1 to 4, leaving 999.
            int indexRemove = query.getCount() - 1000;
            int index = 0;

            while (query.moveToNext()) {
                int idColumn = query.getColumnIndex("_id");
                int _id = query.getInt(idColumn);
                deleteEvent(_id);
                ++index;
                if (index > indexRemove) {
                    break;
                }
            }
        } catch (Exception e) {
            ExceptionUtils.stackTraceToString(e);
        } finally {
            query.close();
        }

    }

    /**
     * The key is an int, so appending it straight into the SQL gives a plain numeric literal.
     */
    public static synchronized void deleteEvent(int key) {
        if (database == null) {
            return;
        }

        if (!database.isOpen()) {
            return;
        }

        if (!beginTransaction(database)) {
            return;
        }

        StringBuilder buildSQ = new StringBuilder();
        buildSQ.append("delete from event_table where _id  = ");
        buildSQ.append(key);

        String sqlRemove = buildSQ.toString();
        try {
            database.execSQL(sqlRemove);

            database.setTransactionSuccessful();
        } catch (Exception e) {
            ExceptionUtils.stackTraceToString(e);

        } finally {
            endTransaction(database);
        }
    }

}
