/*
 * Provides the process-wide Room database named InAppBilling and its billing DAO accessor.
 * getAppDatabase builds it on the first call: it picks a journal mode from the device's RAM class,
 * assembles a DatabaseConfiguration, finds the concrete subclass by reflection, initializes it and
 * caches it in a static field. Later calls return that instance until destroyAppDatabase clears
 * it.
 */
package org.miroria.room.database;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.concurrent.Executor;

import org.miroria.room.dao.BillingDao;

public abstract class AppDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "InAppBilling";
    public static AppDatabase APP_DATABASE_INSTANCE;

    /**
     * The context is checked and used only while nothing is cached; once an instance exists, every
     * call returns it and ignores the argument, even a null one.
     */
    public static AppDatabase getAppDatabase(Context context) {
        RoomDatabase.JournalMode journalMode = RoomDatabase.JournalMode.AUTOMATIC;
        if(APP_DATABASE_INSTANCE == null) {
            RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
            if (context == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            Executor ioExecutor = ArchTaskExecutor.getIOThreadExecutor();
            FrameworkSQLiteOpenHelperFactory openHelperFactory = new FrameworkSQLiteOpenHelperFactory();
            if (journalMode == null) {
                throw new NullPointerException();
            }
            // Write-ahead logging is used unless the device reports low RAM
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // isLowRamDevice exists only from API 19, so older versions keep write-ahead logging;
            // API 28 on a low-RAM device, or a null ActivityManager, gives TRUNCATE.
            boolean writeAheadLogging = activityManager != null
                    && (Build.VERSION.SDK_INT < 19 || !activityManager.isLowRamDevice());
            // By Room's constructor order this passes no callbacks, allows main-thread queries,
            // does not require migrations and allows destructive downgrade, so with the empty
            // migration container a version change drops and recreates the tables.
            DatabaseConfiguration configuration = new DatabaseConfiguration(context, DATABASE_NAME, openHelperFactory, migrationContainer, null, true,
                    writeAheadLogging ? RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING : RoomDatabase.JournalMode.TRUNCATE,
                    ioExecutor, ioExecutor, false, false, true, null, null, null);

            // The generated implementation is resolved by name: <ClassName>_Impl in the same package
            String packageName = AppDatabase.class.getPackage().getName();
            String canonicalName = AppDatabase.class.getCanonicalName();
            // Example: in package org.miroria.room.database, the class AppDatabase maps to
            // "AppDatabase_Impl". A nested Outer.Inner would map to "Outer_Inner_Impl".
            String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                    .replace('.', '_') + "_Impl";
            Object implementation;
            try {
                implementation = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("cannot find implementation for " + AppDatabase.class.getCanonicalName()
                        + ". " + implName + " does not exist");
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot access the constructor" + AppDatabase.class.getCanonicalName());
            } catch (InstantiationException e) {
                throw new RuntimeException("Failed to create an instance of " + AppDatabase.class.getCanonicalName());
            }
            AppDatabase database = (AppDatabase) implementation;
            // init calls the subclass's createOpenHelper and createInvalidationTracker; the field
            // is set only after it returns, so a failure leaves it null and the next call retries.
            database.init(configuration);
            APP_DATABASE_INSTANCE = database;
        }
        return APP_DATABASE_INSTANCE;
    }

    /**
     * Only the cached reference is cleared; the next getAppDatabase call builds a fresh instance.
     */
    public static void destroyAppDatabase() {
        APP_DATABASE_INSTANCE = null;
    }

    public abstract BillingDao getBillingDao();

}
