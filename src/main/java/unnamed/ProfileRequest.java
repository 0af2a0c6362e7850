/*
 * Applies one of many single-string operations to the value passed as obj, picked by the operation
 * byte given at construction. Most branches return a Profile copy with one field replaced by
 * argument. Others write argument into a preferences source or a Parcel, call a share client, or
 * run a parameterised SQL statement and return its rows, a flag, a Long or Unit. Each SQL branch
 * binds argument as parameter 1 and closes its statement in a finally block, so the statement is
 * released even when stepping throws. Any throwable from a branch reaches the caller unwrapped
 * through sneakyThrow.
 */
package unnamed;

import android.os.Parcel;

import androidx.work.impl.WorkDatabase;

import com.telririx.svxconnect.managers.Profile;
import com.telririx.svxconnect.pocshare.PocStoreFile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class ProfileRequest implements Function1 {
    /**
     * Selects the branch in invoke; values 0 to 28 have their own case and all other byte values
     * take the default branch.
     */
    public final byte operation;
    /**
     * The one input every branch uses, as a field value, preference value, SQL parameter, file
     * name or name prefix.
     */
    public final String argument;

    /**
     * The constructor takes the string first and the selector second, the reverse of the field
     * order.
     */
    public ProfileRequest(String src, byte b) {
        this.operation = b;
        this.argument = src;
    }

    @Override
    public final Object invoke(Object obj) {
        // Holds the result of branches that break out of the switch; SQL branches and case 25
        // return directly instead.
        Object activeProfile;
        // The whole switch is wrapped so that checked exceptions from callees pass to the caller
        // unchanged.
        try {
            switch (this.operation) {
                // Case 0 passes argument as the eleventh positional argument of copy$default.
                case 0:
                    // copy$default is the Kotlin default-argument helper: the trailing int is the
                    // mask telling it which positional arguments to ignore in favour of the
                    // profile's current values, so the nulls and zeros act as placeholders for
                    // slots the mask marks as defaulted. Moving the argument to another slot
                    // without changing the mask would keep the old value.
                    activeProfile = Profile.copy$default(
                            (Profile) obj,
                            null,
                            null,
                            null,
                            0,
                            null,
                            null,
                            null,
                            null,
                            false,
                            null,
                            this.argument,
                            null,
                            0L,
                            0L,
                            0L,
                            null,
                            null,
                            0.0,
                            null,
                            null,
                            null,
                            false,
                            0,
                            false,
                            false,
                            0L,
                            null,
                            268434431
                    );
                    break;
                // Case 1 uses the twelfth slot, with its own mask.
                case 1:
                    activeProfile = Profile.copy$default(
                            (Profile) obj,
                            null,
                            null,
                            null,
                            0,
                            null,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            this.argument,
                            0L,
                            0L,
                            0L,
                            null,
                            null,
                            0.0,
                            null,
                            null,
                            null,
                            false,
                            0,
                            false,
                            false,
                            0L,
                            null,
                            268433407
                    );
                    break;
                // Case 2 uses the sixteenth slot, after the three long placeholders.
                case 2:
                    activeProfile = Profile.copy$default(
                            (Profile) obj,
                            null,
                            null,
                            null,
                            0,
                            null,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            0L,
                            0L,
                            0L,
                            this.argument,
                            null,
                            0.0,
                            null,
                            null,
                            null,
                            false,
                            0,
                            false,
                            false,
                            0L,
                            null,
                            268402687
                    );
                    break;
                // Case 3 uses the seventeenth slot.
                case 3:
                    activeProfile = Profile.copy$default(
                            (Profile) obj,
                            null,
                            null,
                            null,
                            0,
                            null,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            0L,
                            0L,
                            0L,
                            null,
                            this.argument,
                            0.0,
                            null,
                            null,
                            null,
                            false,
                            0,
                            false,
                            false,
                            0L,
                            null,
                            268369919
                    );
                    break;
                // Case 4 uses the nineteenth slot, just after the double placeholder.
                case 4:
                    activeProfile = Profile.copy$default(
                            (Profile) obj,
                            null,
                            null,
                            null,
                            0,
                            null,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            0L,
                            0L,
                            0L,
                            null,
                            null,
                            0.0,
                            this.argument,
                            null,
                            null,
                            false,
                            0,
                            false,
                            false,
                            0L,
                            null,
                            268173311
                    );
                    break;
                // Case 5 uses the third slot.
                case 5:
                    activeProfile = Profile.copy$default(
                            (Profile) obj,
                            null,
                            null,
                            this.argument,
                            0,
                            null,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            0L,
                            0L,
                            0L,
                            null,
                            null,
                            0.0,
                            null,
                            null,
                            null,
                            false,
                            0,
                            false,
                            false,
                            0L,
                            null,
                            268435451
                    );
                    break;
                // Case 6 uses the fifth slot, after the int placeholder.
                case 6:
                    activeProfile = Profile.copy$default(
                            (Profile) obj,
                            null,
                            null,
                            null,
                            0,
                            this.argument,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            0L,
                            0L,
                            0L,
                            null,
                            null,
                            0.0,
                            null,
                            null,
                            null,
                            false,
                            0,
                            false,
                            false,
                            0L,
                            null,
                            268435439
                    );
                    break;
                // Case 7 uses the seventh slot and stores null instead of the text when isBlank
                // reports the argument as blank, so a blank entry is saved as null rather than as
                // the text.
                case 7:
                    activeProfile = Profile.copy$default(
                            (Profile) obj,
                            null,
                            null,
                            null,
                            0,
                            null,
                            null,
                            JobCharUtil.isBlank(this.argument) ? null : this.argument,
                            null,
                            false,
                            null,
                            null,
                            null,
                            0L,
                            0L,
                            0L,
                            null,
                            null,
                            0.0,
                            null,
                            null,
                            null,
                            false,
                            0,
                            false,
                            false,
                            0L,
                            null,
                            268435391
                    );
                    break;
                // Case 8 uses the twentieth slot.
                case 8:
                    activeProfile = Profile.copy$default(
                            (Profile) obj,
                            null,
                            null,
                            null,
                            0,
                            null,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            0L,
                            0L,
                            0L,
                            null,
                            null,
                            0.0,
                            null,
                            this.argument,
                            null,
                            false,
                            0,
                            false,
                            false,
                            0L,
                            null,
                            267386879
                    );
                    break;
                // Case 9 uses the twenty-first slot.
                case 9:
                    activeProfile = Profile.copy$default(
                            (Profile) obj,
                            null,
                            null,
                            null,
                            0,
                            null,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            0L,
                            0L,
                            0L,
                            null,
                            null,
                            0.0,
                            null,
                            null,
                            this.argument,
                            false,
                            0,
                            false,
                            false,
                            0L,
                            null,
                            266338303
                    );
                    break;
                // Case 10 uses the tenth slot.
                case 10:
                    activeProfile = Profile.copy$default(
                            (Profile) obj,
                            null,
                            null,
                            null,
                            0,
                            null,
                            null,
                            null,
                            null,
                            false,
                            this.argument,
                            null,
                            null,
                            0L,
                            0L,
                            0L,
                            null,
                            null,
                            0.0,
                            null,
                            null,
                            null,
                            false,
                            0,
                            false,
                            false,
                            0L,
                            null,
                            268434943
                    );
                    break;
                // Case 11 writes argument under PrefKeyConstants.valueKey into the preferences
                // source and returns Unit.
                case 11:
                    ReadableSource preferences = (ReadableSource) obj;
                    DataStoreKey[] allKeys = PrefKeys.keys;
                    PrefKeyType valueKey = PrefKeyConstants.valueKey;
                    DataStoreKey keyEntry = PrefKeys.keys[2];
                    // getClass throws a NullPointerException before the write when valueKey is
                    // null.
                    valueKey.getClass();
                    preferences.put(valueKey, this.argument);
                    activeProfile = Unit.INSTANCE;
                    break;
                // Case 12 lists the work_spec_id of every dependency row whose prerequisite_id
                // equals argument; with no match it returns an empty list, not null.
                case 12:
                    SqlDatabase db = (SqlDatabase) obj;
                    db.getClass();
                    BitReader statement = db.prepare("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
                    try {
                        statement.bindString(1, this.argument);
                        ArrayList arrayList = new ArrayList();
                        // Column 0 is read for each row while step reports one.
                        while (statement.step()) {
                            arrayList.add(statement.getString(0));
                        }
                        return arrayList;
                    } finally {
                        statement.close();
                    }
                // Case 13 answers whether argument is the prerequisite of any dependency; COUNT
                // without GROUP BY yields one row holding 0 or 1, and a false step is also treated
                // as false.
                case 13:
                    SqlDatabase db3 = (SqlDatabase) obj;
                    db3.getClass();
                    BitReader statement3 = db3.prepare("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?");
                    try {
                        statement3.bindString(1, this.argument);
                        // The comparison yields 0 or 1, so the int cast keeps the value.
                        return statement3.step() && (int) statement3.getLong(0) != 0;
                    } finally {
                        statement3.close();
                    }
                // Case 14 is true when no dependency of work spec argument points at a workspec
                // whose state is not 2, that is, when every listed prerequisite has state 2 or no
                // workspec row, or when the spec has no dependencies.
                case 14:
                    SqlDatabase db4 = (SqlDatabase) obj;
                    db4.getClass();
                    BitReader statement4 = db4.prepare("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
                    try {
                        statement4.bindString(1, this.argument);
                        return statement4.step() && (int) statement4.getLong(0) != 0;
                    } finally {
                        statement4.close();
                    }
                // Case 15 writes argument into the Parcel at its current position, so the reading
                // side must read a string at the same point in the same order.
                case 15:
                    Parcel parcel = (Parcel) obj;
                    parcel.getClass();
                    parcel.writeString(this.argument);
                    activeProfile = Unit.INSTANCE;
                    break;
                // Case 16 stores argument through PrefKeys.putString and then a fixed int through
                // PrefKeys.putInt, both on the same preferences source, in that order.
                case 16:
                    ReadableSource preferences2 = (ReadableSource) obj;
                    String profileId = this.argument;
                    PrefKeys.putString(preferences2, profileId);
                    PrefKeys.putInt(preferences2, 5);
                    activeProfile = Unit.INSTANCE;
                    break;
                // Case 17 hands the blob and argument, used as its file name, to
                // PocShareClient.forFile and returns what that call returns.
                case 17:
                    PocStoreFile blob = (PocStoreFile) obj;
                    String filename = this.argument;
                    activeProfile = com.telririx.svxconnect.pocshare.PocShareClient.forFile(filename, blob);
                    break;
                // Case 18 reads long_value of the Preference row whose key is argument; it returns
                // null both when no row matches and when the column holds SQL NULL, so callers
                // cannot tell these apart.
                case 18:
                    SqlDatabase db2 = (SqlDatabase) obj;
                    db2.getClass();
                    // Backticks quote the key column, since KEY is an SQLite keyword.
                    BitReader statement2 = db2.prepare("SELECT long_value FROM Preference where `key`=?");
                    try {
                        statement2.bindString(1, this.argument);
                        return (statement2.step() && !statement2.isNull(0)) ? Long.valueOf(statement2.getLong(0)) : null;
                    } finally {
                        statement2.close();
                    }
                // Case 19 stores argument through PrefKeys.putString only; unlike case 16 no int
                // is written.
                case 19:
                    ReadableSource preferences3 = (ReadableSource) obj;
                    preferences3.getClass();
                    PrefKeys.putString(preferences3, this.argument);
                    activeProfile = Unit.INSTANCE;
                    break;
                // Case 20 uses the second slot.
                case 20:
                    activeProfile = Profile.copy$default(
                            (Profile) obj,
                            null,
                            this.argument,
                            null,
                            0,
                            null,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            0L,
                            0L,
                            0L,
                            null,
                            null,
                            0.0,
                            null,
                            null,
                            null,
                            false,
                            0,
                            false,
                            false,
                            0L,
                            null,
                            268435453
                    );
                    break;
                // Case 21 stores the result of StringJoiner.parse(argument) in the eighth slot
                // rather than the raw text, so anything parse throws leaves through the catch
                // below.
                case 21:
                    Profile profile = (Profile) obj;
                    String serverUrl = this.argument;
                    activeProfile = Profile.copy$default(
                            profile,
                            null,
                            null,
                            null,
                            0,
                            null,
                            null,
                            null,
                            StringJoiner.parse(serverUrl),
                            false,
                            null,
                            null,
                            null,
                            0L,
                            0L,
                            0L,
                            null,
                            null,
                            0.0,
                            null,
                            null,
                            null,
                            false,
                            0,
                            false,
                            false,
                            0L,
                            null,
                            268435327
                    );
                    break;
                // Case 22 stamps the current time and stores argument as the credential
                // fingerprint unless the profile already has a positive activatedAtMs and an equal
                // fingerprint. For example activatedAtMs 0 always yields a new copy, while a
                // positive time with an equal fingerprint returns the same Profile instance
                // unchanged.
                case 22:
                    Profile current = (Profile) obj;
                    String fingerprint = this.argument;
                    // A different fingerprint re-stamps the time even when the profile was already
                    // activated.
                    if (current.activatedAtMs <= 0 || !ConstantTime.equal(current.activatedCredFp, fingerprint)) {
                        activeProfile = Profile.copy$default(
                                current,
                                null,
                                null,
                                null,
                                0,
                                null,
                                null,
                                null,
                                null,
                                false,
                                null,
                                null,
                                null,
                                0L,
                                0L,
                                0L,
                                null,
                                null,
                                0.0,
                                null,
                                null,
                                null,
                                false,
                                0,
                                false,
                                false,
                                System.currentTimeMillis(),
                                fingerprint,
                                67108863
                        );
                    } else {
                        activeProfile = current;
                    }
                    break;
                // Case 23 makes the same single putString write as case 19.
                case 23:
                    ReadableSource preferences4 = (ReadableSource) obj;
                    String profileId2 = this.argument;
                    PrefKeys.putString(preferences4, profileId2);
                    activeProfile = Unit.INSTANCE;
                    break;
                // Case 24 loads the work specs for id argument from the WorkDatabase and maps each
                // row to a WorkSpecInfo.
                case 24:
                    WorkDatabase workDatabase = (WorkDatabase) obj;
                    workDatabase.getClass();
                    FlowMapper2 workInfoMapper = FlowKey.workInfoMapper;
                    String id = this.argument;
                    WorkSpecDao workSpecDao = workDatabase.w();
                    workSpecDao.getClass();
                    id.getClass();
                    // The row query runs through ScopeLauncher.launch on the DAO's database with a
                    // ContinuationLambda built from id, the DAO and selector 27, and its result is
                    // cast to List.
                    Iterable rows = (List) ScopeLauncher.launch(workSpecDao.database, true, true, new ContinuationLambda(id, workSpecDao, (byte) 27));
                    workInfoMapper.getClass();
                    List result;
                    if (rows != null) {
                        int size = CollectionUtils.sizeOf(rows, 10);
                        ArrayList infos = new ArrayList(size);
                        Iterator it = rows.iterator();
                        while (it.hasNext()) {
                            WorkSpecRow row = (WorkSpecRow)it.next();
                            WorkInfoState state = row.state;
                            List progresses = row.progress;
                            // Only the first progress entry is used; an empty list maps to
                            // Data.EMPTY.
                            Data progress = progresses.isEmpty() ? Data.EMPTY : (Data)progresses.get(0);
                            // UUID.fromString throws IllegalArgumentException on a malformed id,
                            // which ends the whole mapping.
                            UUID parsedId = UUID.fromString(row.id);
                            parsedId.getClass();
                            List tags = row.tags;
                            // Tags are copied into a new HashSet, so duplicate tags collapse into
                            // one.
                            HashSet tagSet = new HashSet(tags);
                            Data output = row.output;
                            int runAttempt = row.runAttemptCount;
                            int stopReason = row.stopReason;
                            ConditionSpec constraints = row.constraints;
                            long initialDelay = row.initialDelay;
                            long intervalDuration = row.intervalDuration;
                            PeriodicTimeInfo activeSpec = null;
                            // A zero interval leaves the periodic info null; any other interval is
                            // paired with the flex duration.
                            if (intervalDuration != 0) {
                                long flex = row.flexDuration;
                                activeSpec = new PeriodicTimeInfo(intervalDuration, flex);
                            }
                            WorkInfoState enqueued = WorkInfoState.ENQUEUED;
                            // Work not in the ENQUEUED state keeps Long.MAX_VALUE as its next run
                            // time.
                            long nextRunTime = Long.MAX_VALUE;
                            if (state == enqueued) {
                                FlowMapper2 mapper2 = FlowKey.workInfoMapper;
                                // Inside this block state is already ENQUEUED, so backoff depends
                                // only on runAttempt: for example 0 gives false and 3 gives true.
                                boolean isBackoff = (state == enqueued && runAttempt > 0);
                                nextRunTime = Scheduler.calculateNextRunTime(
                                        isBackoff,
                                        runAttempt,
                                        row.backoffPolicy,
                                        row.backoffDelay,
                                        row.lastEnqueueTime,
                                        row.periodCount,
                                        intervalDuration != 0,
                                        initialDelay,
                                        row.flexDuration,
                                        intervalDuration,
                                        row.nextScheduleTimeOverride
                                );
                            }
                            // Each row yields exactly one WorkSpecInfo, so the list keeps the
                            // rows' count and order.
                            infos.add(
                                    new WorkSpecInfo(
                                            parsedId,
                                            state,
                                            tagSet,
                                            output,
                                            progress,
                                            runAttempt,
                                            stopReason,
                                            constraints,
                                            initialDelay,
                                            activeSpec,
                                            nextRunTime,
                                            row.generation,
                                            row.traceTag
                                    )
                            );
                        }
                        result = infos;
                    } else {
                        result = null;
                    }
                    result.getClass();
                    return result;
                // Case 25 prefixes obj with argument when isBlank reports obj as not blank, e.g.
                // prefix "w-" and name "job" give "w-job". Otherwise obj is kept unless it is
                // shorter than the prefix, in which case the prefix alone is returned. An empty
                // name gives "w-" either way.
                case 25:
                    String name = (String) obj;
                    name.getClass();
                    String prefix = this.argument;
                    if (JobCharUtil.isBlank(name)) {
                        if (name.length() < prefix.length()) {
                            name = prefix;
                        }
                    } else {
                        name = prefix.concat(name);
                    }
                    return name;
                // Case 26 deletes the SystemIdInfo rows of work spec argument with a single step;
                // a DELETE that matches no row still completes normally.
                case 26:
                    SqlDatabase db5 = (SqlDatabase) obj;
                    db5.getClass();
                    BitReader statement5 = db5.prepare("DELETE FROM SystemIdInfo where work_spec_id=?");
                    try {
                        statement5.bindString(1, this.argument);
                        statement5.step();
                        return Unit.INSTANCE;
                    } finally {
                        statement5.close();
                    }
                // Case 27 writes argument under PrefKeyConstants.textKey and returns Unit.
                case 27:
                    ReadableSource preferences5 = (ReadableSource) obj;
                    DataStoreKey[] allKeys2 = PrefKeys.keys;
                    preferences5.put(PrefKeyConstants.textKey, this.argument);
                    activeProfile = Unit.INSTANCE;
                    break;
                // Case 28 lists every name in workname for work spec argument, in the order the
                // query returns them, or an empty list when there are none.
                case 28:
                    SqlDatabase db6 = (SqlDatabase) obj;
                    db6.getClass();
                    BitReader statement6 = db6.prepare("SELECT name FROM workname WHERE work_spec_id=?");
                    try {
                        statement6.bindString(1, this.argument);
                        ArrayList arrayList2 = new ArrayList();
                        while (statement6.step()) {
                            arrayList2.add(statement6.getString(0));
                        }
                        return arrayList2;
                    } finally {
                        statement6.close();
                    }
                // Any selector not matched above, including values past 28 and negative bytes,
                // reaches this branch, which deletes the WorkProgress rows of work spec argument.
                default:
                    SqlDatabase db7 = (SqlDatabase) obj;
                    db7.getClass();
                    BitReader statement7 = db7.prepare("DELETE from WorkProgress where work_spec_id=?");
                    try {
                        statement7.bindString(1, this.argument);
                        statement7.step();
                        return Unit.INSTANCE;
                    } finally {
                        statement7.close();
                    }
            }
            // The value is a Profile for copy branches, possibly the original instance for case
            // 22, Unit for write branches, or the share client's result for case 17.
            return activeProfile;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows the throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(th) so the
        // compiler sees the branch end.
        throw (T) thrown;
    }
}
