/*
 * Collects boolean flow values and acts on them according to mode. In mode 0, true enqueues a
 * unique periodic ReconnectWorker job named "svx-auto-reconnect" that needs a connected network,
 * and false cancels the unique work of that name. In any other mode, true shows the app
 * notification through NotificationHelper and false cancels notification id 4711. emit makes no
 * suspending call and always returns Unit.
 */
package unnamed;

import android.app.NotificationManager;

import com.telririx.svxconnect.App;
import com.telririx.svxconnect.managers.ReconnectWorker;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.flow.FlowCollector;

public final class AutoReconnectToggle implements FlowCollector {
    public final byte mode;

    public final App app;

    public AutoReconnectToggle(App app, byte mode) {
        this.mode = mode;
        this.app = app;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        byte b = this.mode;
        Unit unit = Unit.INSTANCE;
        App app = this.app;
        switch (b) {
            case 0:
                if (((Boolean) obj).booleanValue()) {
                    // An empty set of content triggers goes into the Constraints; a connected
                    // network is the only requirement, and the four boolean flags are false.
                    LinkedHashSet linkedHashSet = new LinkedHashSet();
                    Set set = CollectionUtil.toSet(linkedHashSet);
                    Object noConditions = Constraints.NONE;
                    NetworkType networkRequirement = NetworkType.CONNECTED;
                    Constraints conditionSpec = new Constraints(networkRequirement, false, false, false, false, -1L, -1L, set);
                    TimeUnit.MINUTES.getClass();
                    // The builder asks for a 15-minute period, and the WorkSpec is then edited
                    // directly.
                    PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(ReconnectWorker.class, 15L, TimeUnit.MINUTES);
                    WorkSpec spec = builder.getWorkSpec$work_runtime_release();
                    // 900000 ms = 15 minutes, 300000 ms = 5 minutes
                    spec.intervalDuration = 900000L;
                    // coerceIn holds the flex between 5 and 15 minutes. 15 minutes already lies in
                    // that range, so the flex equals the whole interval.
                    spec.flexDuration = RangesKt.coerceIn(900000L, 300000L, 900000L);
                    builder.setConstraints(conditionSpec);
                    PeriodicWorkRequest request = builder.build();
                    WorkManagerImpl scheduler = WorkManagerImpl.getInstance(app);
                    List list = Collections.singletonList(request);
                    // With KEEP, a request under a name whose work already exists is dropped, so
                    // repeated true values do not restart the schedule.
                    ExistingWorkPolicy policy = ExistingWorkPolicy.KEEP;
                    new WorkContinuationImpl(scheduler, "svx-auto-reconnect", policy, list).enqueue();
                } else {
                    WorkManagerImpl scheduler = WorkManagerImpl.getInstance(app);
                    // The job is cancelled by the same unique name it was enqueued under, so the
                    // two branches must keep that string identical.
                    scheduler.cancelUniqueWork("svx-auto-reconnect");
                }
                break;
            // Every mode other than 0 comes here.
            default:
                if (((Boolean) obj).booleanValue()) {
                    NotificationHelper.showNotification(app);
                } else {
                    Object systemService = app.getSystemService("notification");
                    systemService.getClass();
                    ((NotificationManager) systemService).cancel(4711);
                }
                break;
        }
        return unit;
    }
}
