package c.r;

import android.database.Cursor;

/**
 * Stand-in for Room's RoomOpenHelper: builds the schema when the database is created, and on each
 * open checks the identity hash in room_master_table and validates the schema.
 */
public class i {

    /** The generated schema code, for database version {@code a}. */
    public abstract static class a_2 {
        public final int a;

        public a_2(int version) {
            this.a = version;
        }

        public abstract void createAllTables(c.t.a.b_2 db);

        public abstract void dropAllTables(c.t.a.b_2 db);

        public abstract void onCreate(c.t.a.b_2 db);

        public abstract void onOpen(c.t.a.b_2 db);

        public abstract void onPreMigrate(c.t.a.b_2 db);

        public abstract void onPostMigrate(c.t.a.b_2 db);

        public abstract b_2 onValidateSchema(c.t.a.b_2 db);
    }

    /** A schema check: valid ({@code a}), else what was expected and found ({@code b}). */
    public static class b_2 {
        public final boolean a;
        public final String b;

        public b_2(boolean a, String b) {
            this.a = a;
            this.b = b;
        }
    }

    private final a_2 delegate;
    private final String identityHash;
    private final String legacyHash;

    public i(c.r.a_2 configuration, a_2 delegate, String identityHash, String legacyHash) {
        this.delegate = delegate;
        this.identityHash = identityHash;
        this.legacyHash = legacyHash;
    }

    public int version() {
        return delegate.a;
    }

    public void onCreate(c.t.a.b_2 db) {
        delegate.createAllTables(db);
        delegate.onCreate(db);
    }

    /** Another version on disk: no migrations are given and none are required, so it is rebuilt. */
    public void onUpgrade(c.t.a.b_2 db) {
        delegate.dropAllTables(db);
        delegate.createAllTables(db);
    }

    public void onOpen(c.t.a.b_2 db) {
        String stored;
        try (Cursor cursor = ((c.t.a.g.a_2) db).b.rawQuery(
                "SELECT identity_hash FROM room_master_table WHERE id = ? LIMIT 1", new String[] {"42"})) {
            stored = cursor.moveToFirst() ? cursor.getString(0) : null;
        }
        if (!identityHash.equals(stored) && !legacyHash.equals(stored)) {
            throw new IllegalStateException("The database's identity hash " + stored
                    + " does not match this schema; its version number should have been raised.");
        }
        b_2 result = delegate.onValidateSchema(db);
        if (!result.a) {
            throw new IllegalStateException("The database does not match its schema: " + result.b);
        }
        delegate.onOpen(db);
    }
}
