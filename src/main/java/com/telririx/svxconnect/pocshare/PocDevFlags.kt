package com.telririx.svxconnect.pocshare

/** Developer switches of the POC pairing; PocCoordinator.now() honours them only in debug builds. */
object PocDevFlags {
    /** Simulated clock offset in ms. */
    @Volatile
    var clockOffsetMs: Long = 0L
}
