/*
 * Turns the app's own external PTT broadcast into push-to-talk changes. onReceive has
 * senderTrusted vet the caller, then drops the event when useProxy is off, when EdgeDetector flags
 * it, or when lowPower is on, in that order. A companion isDown flag shared by all instances lets
 * a down start the audio foreground service and activate PTT only once, and lets an up deactivate
 * only after a down.
 */
package com.telririx.svxconnect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.os.SystemClock
import com.telririx.svxconnect.audio.AudioForegroundService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.EdgeDetector
import unnamed.PackageSignatureInfo
import unnamed.UidPackageKey

/**
 * Receives ACTION_EXTERNAL_PTT broadcasts. The state extra selects
 * PTT down (STATE_DOWN) or up (STATE_UP); the key-code extra is read but not used.
 */
open class ExternalPttReceiver @JvmOverloads constructor(
    private val permissionProtected: Boolean = true,
) : BroadcastReceiver() {

    companion object {
        const val ACTION_EXTERNAL_PTT = "com.telririx.svxconnect.action.EXTERNAL_PTT"
        const val EXTRA_STATE = "state"
        const val EXTRA_KEY_CODE = "keyCode"
        const val STATE_DOWN = 0
        const val STATE_UP   = 1

        private val isDown = AtomicBoolean(false)
        /**
         * Cache keyed by uid and package that holds that uid's packages and whether it shares this
         * app's signature; entries are only ever added.
         */
        private val identities = ConcurrentHashMap<UidPackageKey, PackageSignatureInfo>()
    }

    // On Android 14+ the sender must be signed with our key; older versions rely on the permission flag.
    private fun senderTrusted(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= 34) {
            val uid = sentFromUid
            val pkg = sentFromPackage
            if (uid == Process.INVALID_UID) return false
            val caller = identities.getOrPut(UidPackageKey(uid, pkg)) {
                val packageManager = context.packageManager
                PackageSignatureInfo(
                    packageManager.getPackagesForUid(uid),
                    packageManager.checkSignatures(uid, Process.myUid()) == PackageManager.SIGNATURE_MATCH
                )
            }
            val packages = caller.values ?: return false
            if (uid == Process.INVALID_UID || !caller.enabled || packages.isEmpty()) {
                return false
            }
            // A null package passes on the uid check alone; otherwise the named package must
            // belong to the uid, so uid 10123 claiming a package it doesn't own is refused.
            return pkg == null || packages.contains(pkg)
        }
        // Below API 34 the sender isn't inspected, so the constructor flag alone decides.
        return permissionProtected
    }

    override fun onReceive(context: Context, intent: Intent) {
        val state   = intent.getIntExtra(EXTRA_STATE,    -1)
        val keyCode = intent.getIntExtra(EXTRA_KEY_CODE, -1)
        if (!senderTrusted(context)) return
        val app = context.applicationContext
        val container = try { App.from(app).container } catch (t: Throwable) { t.message; return }
        val prefs = container.settings

        if (!prefs.useProxy.value) return
        if ((state == STATE_DOWN || state == STATE_UP) &&
            EdgeDetector.INSTANCE.edge("external", state == STATE_DOWN, SystemClock.uptimeMillis())) return
        if (prefs.lowPower.value) return

        when (state) {
            STATE_DOWN -> {
                if (isDown.compareAndSet(false, true)) {
                    AudioForegroundService.startAudioService(app)
                    container.setPttActive(true)
                }
            }
            STATE_UP   -> {
                if (isDown.compareAndSet(true, false)) {
                    container.setPttActive(false)
                }
            }
        }
    }
}
