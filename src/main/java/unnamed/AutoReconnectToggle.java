package unnamed;

import android.app.NotificationManager;

import com.telririx.svxconnect.App;
import com.telririx.svxconnect.managers.ReconnectWorker;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Collects a Boolean flow. Mode 0 schedules or cancels the periodic reconnect work. Any other mode
 * shows or cancels the notification.
 */
public final class AutoReconnectToggle implements FlowCollector3 {
    public final byte mode;

    public final App app;

    public AutoReconnectToggle(App app, byte mode) {
        this.mode = mode;
        this.app = app;
    }

    @Override
    public final Object emit(Object obj, Continuation2 continuation) {
        byte b = this.mode;
        Unit unit = Unit.INSTANCE;
        App app = this.app;
        switch (b) {
            case 0:
                if (((Boolean) obj).booleanValue()) {
                    Object defaultRequest = NetworkRequestSpec.DEFAULT;
                    LinkedHashSet linkedHashSet = new LinkedHashSet();
                    NetworkRequestSpec networkRequest = new NetworkRequestSpec(null);
                    Set set = CollectionUtil.toSet(linkedHashSet);
                    Object noConditions = ConditionSpec.NONE;
                    NetworkRequirement networkRequirement = NetworkRequirement.CONNECTED;
                    // The reconnect work runs only while the network requirement is CONNECTED. No
                    // other condition is set here.
                    ConditionSpec conditionSpec = new ConditionSpec(networkRequest, networkRequirement, false, false, false, false, -1L, -1L, set);
                    TimeUnit.MINUTES.getClass();
                    WorkRequestBuilder builder = new PeriodicRequestBuilder(ReconnectWorker.class, (byte) 1);
                    FlowKey spec = (FlowKey) builder.spec;
                    SpecConverter converter = FlowKey.CONVERTER;
                    // 900000 ms = 15 minutes, 300000 ms = 5 minutes
                    spec.intervalMillis = 900000L;
                    // clamp(900000, 300000, 900000) gives 900000, so the flex window equals the
                    // whole 15-minute interval.
                    spec.flexMillis = CommonUtils.clamp(900000L, 300000L, 900000L);
                    ((FlowKey) builder.spec).constraints = conditionSpec;
                    PeriodicRequest request = (PeriodicRequest) builder.build();
                    WorkScheduler scheduler = WorkScheduler.getInstance(app);
                    List list = Collections.singletonList(request);
                    ReplacePolicy policy = ReplacePolicy.KEEP;
                    // The work is unique under "svx-auto-reconnect" with KEEP, so turning it on
                    // again while it exists leaves the current schedule alone. The cancel branch
                    // uses the same name.
                    new WorkChain(scheduler, "svx-auto-reconnect", policy, list, 0).enqueue();
                } else {
                    WorkScheduler scheduler = WorkScheduler.getInstance(app);
                    DefaultRenderer executor = scheduler.config.executor;
                    SerialTaskQueue taskQueue = scheduler.taskExecutor.serialQueue;
                    taskQueue.getClass();
                    // Cancelling runs through the scheduler's serial task queue, not on the
                    // calling thread.
                    CommonUtils.launchOperation(executor, "CancelWorkByName_svx-auto-reconnect", taskQueue, new CancelByNameTask(scheduler, (byte) 0));
                }
                break;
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
