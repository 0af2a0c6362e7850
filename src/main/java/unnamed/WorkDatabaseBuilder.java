/*
 * Collects the settings for building the WorkDatabase: context and name, executors, callbacks,
 * type converters, migration specs and flags. addMigrations records each migration's start and end
 * versions and hands every migration to the tracker.
 */
package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public final class WorkDatabaseBuilder {
    public OpenHelperFactory migrationContainer;
    public Executor queryExecutor;
    public Executor taskExecutor;
    /**
     * Keeps versions unique in insertion order, so a version shared by two migrations is stored
     * once.
     */
    public final LinkedHashSet migrationVersions = new LinkedHashSet<>();
    public final ArrayList autoMigrationSpecs = new ArrayList<>();
    public boolean allowDestructiveMigration;
    public boolean allowMainThreadQueries;
    public final ArrayList callbacks = new ArrayList<>();
    public final Context context;
    public final LinkedHashSet dropVersions = new LinkedHashSet<>();
    public final ArrayList typeConverters = new ArrayList<>();
    public boolean enabled = true;
    public boolean ensureWal;
    public final ClassRefImpl klass = ReflectionSupport.classOf(WorkDatabase.class);
    public final String name;
    public final MigrationTracker tracker = new MigrationTracker((byte) 3);

    public WorkDatabaseBuilder(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public final void addMigrations(SchemaMigration... migrations) {
        for (SchemaMigration migration : migrations) {
            // Example: migration 3→4 adds 3 and 4; a later 4→5 adds only 5.
            Integer start = (int) migration.startVersion;
            Set versions = this.migrationVersions;
            versions.add(start);
            versions.add((int) migration.endVersion);
        }
        // The loop runs over a copy, so changes to the caller's array cannot alter what the
        // tracker receives.
        SchemaMigration[] copy = Arrays.copyOf(migrations, migrations.length);
        for (SchemaMigration migration : copy) {
            tracker.add(migration);
        }
    }
}
