package c.r.p;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for Room's TableInfo: a table's columns, foreign keys and indices, as the code expects
 * them or as {@code a(db, table)} reads them from the open database; equal when they match.
 */
public record c_2(String name, Map<String, a_2> columns, Set<b_2> foreignKeys, Set<d_2> indices) {

    /** A column; createdFrom (entity or database) takes no part in the comparison. */
    public record a_2(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue) {
        public a_2(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue,
                int createdFrom) {
            this(name, type, notNull, primaryKeyPosition, defaultValue);
        }
    }

    public record b_2(String referenceTable, String onDelete, String onUpdate, List<String> columnNames,
            List<String> referenceColumnNames) {
    }

    public record d_2(String name, boolean unique, List<String> columns) {
    }

    public static c_2 a(c.t.a.b_2 db, String table) {
        SQLiteDatabase sqlite = ((c.t.a.g.a_2) db).b;
        String[] args = {table};
        Map<String, a_2> columns = new HashMap<>();
        try (Cursor cursor = sqlite.rawQuery("SELECT name, type, \"notnull\", pk, dflt_value FROM pragma_table_info(?)", args)) {
            while (cursor.moveToNext()) {
                columns.put(cursor.getString(0), new a_2(cursor.getString(0), cursor.getString(1),
                        cursor.getInt(2) != 0, cursor.getInt(3), cursor.getString(4)));
            }
        }
        Map<Integer, b_2> keys = new TreeMap<>();
        try (Cursor cursor = sqlite.rawQuery("SELECT id, \"table\", on_delete, on_update, \"from\", \"to\""
                + " FROM pragma_foreign_key_list(?) ORDER BY id, seq", args)) {
            while (cursor.moveToNext()) {
                b_2 key = keys.computeIfAbsent(cursor.getInt(0), id -> new b_2(cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), new ArrayList<>(), new ArrayList<>()));
                key.columnNames().add(cursor.getString(4));
                key.referenceColumnNames().add(cursor.getString(5));
            }
        }
        Set<d_2> indices = new HashSet<>();
        // Only indices made by CREATE INDEX (origin 'c'), not those SQLite makes for keys.
        try (Cursor cursor = sqlite.rawQuery("SELECT name, \"unique\" FROM pragma_index_list(?) WHERE origin = ?",
                new String[] {table, "c"})) {
            while (cursor.moveToNext()) {
                List<String> indexed = new ArrayList<>();
                try (Cursor info = sqlite.rawQuery("SELECT name FROM pragma_index_info(?) ORDER BY seqno",
                        new String[] {cursor.getString(0)})) {
                    while (info.moveToNext()) {
                        indexed.add(info.getString(0));
                    }
                }
                indices.add(new d_2(cursor.getString(0), cursor.getInt(1) != 0, indexed));
            }
        }
        return new c_2(table, columns, new HashSet<>(keys.values()), indices);
    }
}
