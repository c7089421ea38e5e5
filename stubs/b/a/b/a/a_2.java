package b.a.b.a;

import android.database.Cursor;

/**
 * Stand-in for a merged helper class of the app. Here: Room's cursor column look-ups (O, P).
 */
public class a_2 {

    /** The index of the named column, or -1 when the cursor has no such column. */
    public static int O(Cursor cursor, String column) {
        return cursor.getColumnIndex(column);
    }

    /** The index of the named column; throws IllegalArgumentException when there is none. */
    public static int P(Cursor cursor, String column) {
        return cursor.getColumnIndexOrThrow(column);
    }
}
