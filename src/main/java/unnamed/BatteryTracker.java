/*
 * Abstract sink for one yes/no constraint state: a subclass implements report to receive each new
 * result, and the kind field says which constraint it stands for.
 */
package unnamed;

/**
 * The constraint trackers SystemEventReceiver modes 1 and 2 report to (battery charging, battery
 * level, storage). WorkManager registers its own trackers, so the program never builds
 * a receiver in these modes; the type is here for that receiver's code to compile.
 */
public abstract class BatteryTracker {
    /** 0 = charging, 1 = battery level, 2 = storage. */
    public byte kind;

    public abstract void report(boolean ok);
}
