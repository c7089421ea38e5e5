package c.r;

import android.content.Context;

import c.t.a.g.d_2;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Stand-in for Room's DatabaseConfiguration. Keeps what the database uses: the open helper factory
 * (a), context (b), name (c), callbacks, main-thread rule, journal mode and query executor.
 */
public class a_2 {
    public final d_2 a;
    public final Context b;
    public final String c;
    final List<?> callbacks;
    final boolean allowMainThreadQueries;
    final h.b_2 journalMode;
    final Executor queryExecutor;

    public a_2(Context context, String name, d_2 factory, h.c_2 migrations, List<?> callbacks,
            boolean allowMainThreadQueries, h.b_2 journalMode, Executor queryExecutor,
            Executor transactionExecutor, boolean multiInstanceInvalidation, boolean requireMigration,
            boolean allowDestructiveMigrationOnDowngrade, Set<Integer> migrationNotRequiredFrom,
            String copyFromAssetPath, File copyFromFile) {
        this.a = factory;
        this.b = context;
        this.c = name;
        this.callbacks = callbacks;
        this.allowMainThreadQueries = allowMainThreadQueries;
        this.journalMode = journalMode;
        this.queryExecutor = queryExecutor;
    }
}
