/*
 * A single no-argument callback class that picks its action from label, with first and second
 * holding that action's two inputs. The types of those inputs depend on the label. The
 * three-argument constructor fixes label 7, which shows an update alert; the general constructor
 * accepts any label. Labels cover coordinator status calls, slot assignment, coroutine launches
 * and clearing a pending key handler. Labels without a case return Unit.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.textclassifier.TextClassification;

import androidx.compose.runtime.MutableState;
import androidx.work.impl.WorkDatabase;

import com.telririx.svxconnect.MainActivity;
import com.telririx.svxconnect.pocshare.PocCoordinator;
import com.telririx.svxconnect.pocshare.PocPairing;
import com.telririx.svxconnect.pocshare.PocPendingUnpair;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PocTask implements Function0 {
    public final byte label;
    public final Object first;
    public final Object second;

    /**
     * Only the context and the state are kept; when invoked, the state's value is read as an
     * UpdateInfo.
     */
    public PocTask(AlertManager alertManager, Context context, MutableState pendingWorkIds) {
        this.label = 7;
        this.first = context;
        this.second = pendingWorkIds;
    }

    @Override
    public final Object invoke() {
        // Each case casts first and second to the types its action needs, so a mismatched label
        // and arguments fail with ClassCastException.
        switch (this.label) {
            case 1:
                // Labels 1 to 4 return PocCoordinator's result instead of Unit.
                return PocCoordinator.checkStatusAttempt((PocCoordinator) this.first, (PocPairing) this.second);
            case 2:
                return PocCoordinator.processQueue2((PocCoordinator) this.first, (PocPendingUnpair) this.second);
            case 3:
                return PocCoordinator.createAttemptStatus((PocCoordinator) this.first, (String) this.second);
            case 4:
                return PocCoordinator.settingsSyncStatus((PocCoordinator) this.first, (Ref.ObjectRef) this.second);
            case 6:
                ((AppSettings) this.first).assignSlot((SlotType) this.second, 0);
                return Unit.INSTANCE;
            case 7: {
                Context context = (Context) this.first;
                UpdateInfo update = (UpdateInfo) ((MutableState) this.second).getValue();
                // getClass() throws NullPointerException when the state holds no update yet,
                // before the alert is attempted.
                update.getClass();
                AlertManager.showUpdate(context, update);
                return Unit.INSTANCE;
            }
            case 8:
                // The launched job is dropped and Unit is returned; only label 10 hands its job
                // back.
                CoroutineBuilders.launch((CoroutineScope) this.first, null, null, new ResumableCoroutine((AlertManager) this.second, null, (byte) 13), 3);
                return Unit.INSTANCE;
            case 9: {
                MainActivity mainActivity = (MainActivity) this.first;
                Function1 callback = (Function1) this.second;
                // The activity may be null; the callback still receives false either way.
                if (mainActivity != null) {
                    mainActivity.pendingKeyHandler = null;
                }
                callback.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 10: {
                CoroutineScope scope = (CoroutineScope) this.first;
                Context context = (Context) this.second;
                CoroutineDispatcher defaultDispatcher = DispatcherHolder.defaultDispatcher;
                // Runs ContextJob on the IO dispatcher and returns the launched job to the caller.
                return CoroutineBuilders.launch(scope, Dispatchers.getIO(), null, new ContextJob(context, null, (byte) 1), 2);
            }
            case 11:
                CoroutineBuilders.launch((CoroutineScope) this.first, null, null, new SettingsJob((AppSettings) this.second, null, (byte) 1), 3);
                return Unit.INSTANCE;
            case 16:
                // UNDISPATCHED asks for the coroutine body to start at once in the calling thread,
                // up to its first suspension.
                CoroutineBuilders.launch((CoroutineScope) this.first, null, CoroutineStart.UNDISPATCHED, new ResumableCoroutine((Function1) this.second, null, (byte) 17), 1);
                return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    public PocTask(Object first, Object second, byte label) {
        this.label = label;
        this.first = first;
        this.second = second;
    }
}
