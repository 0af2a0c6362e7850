/*
 * Manages at most one subscription snapshot and keeps current, applied, spare and retired values;
 * d and e update shared state under lock a. Construction registers an observer in m33.h, and e
 * releases it through releaser before clearing everything. h records the snapshot and returns the
 * single switchLambda. d publishes currentSub as appliedSub and rotates retired into spare.
 */
package unnamed;

public final class SubscriptionFlowManager extends iy {
    public Object appliedSub;
    public Object currentSub;
    public ay2 subscription;
    public zw1 spare;
    public zw1 retired;
    public final o3 releaser;
    public final bg1 switchLambda = new bg1(this, (byte) 29);

    public SubscriptionFlowManager() {
        super((byte) 2);
        z observer = new z(this, (byte) 22);
        m33.b(m33.a);
        synchronized (m33.c) {
            // m33.h is replaced under m33.c, so concurrent registrations do not overwrite each
            // other.
            m33.h = bv.u0(m33.h, observer);
        }
        // releaser keeps the registered observer so that e can release it later.
        this.releaser = new o3(observer, (byte) 5);
    }

    @Override
    public final void c(ay2 listener) {
        this.currentSub = null;
        this.retired = null;
    }

    @Override
    public final void d() {
        synchronized (this.a) {
            this.appliedSub = this.currentSub;
            // With nothing retired, spare is dropped. Otherwise retired becomes spare, and the old
            // spare, or a new zw1 if there was none, becomes retired.
            if (this.retired == null) {
                this.spare = null;
            } else {
                zw1 previous = this.spare;
                if (previous == null) {
                    zw1 shared = yt2.a;
                    previous = new zw1();
                    this.spare = previous;
                }
                this.spare = this.retired;
                this.retired = previous;
            }
        }
    }

    @Override
    public final void e() {
        // Releases the observer first, then clears every field, taking lock a for the ones d
        // reads.
        this.releaser.c();
        this.currentSub = null;
        this.retired = null;
        synchronized (this.a) {
            this.subscription = null;
            this.appliedSub = null;
            this.spare = null;
        }
    }

    @Override
    public final vr0 h(ay2 snapshot) {
        ay2 listenerList = this.subscription;
        if (listenerList != null && !listenerList.equals(snapshot)) {
            // A second, unequal snapshot is reported through ff2.b; passing the same or an equal
            // snapshot again is allowed.
            ff2.b("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions");
        }
        this.subscription = snapshot;
        return this.switchLambda;
    }

    @Override
    public final void i(ur fetchedData) {
        this.subscription = null;
        this.currentSub = null;
        this.retired = null;
        // After currentSub and retired are cleared, d sets appliedSub and spare to null.
        d();
    }
}
