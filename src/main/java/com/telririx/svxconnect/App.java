/*
 * Sets up process-wide state at startup: a default uncaught-exception handler that is given the
 * previous default, the AppSettings and LocationProvider singletons, the global application
 * context and package name, a startup coroutine, the AppCoordinator with its call manager started,
 * and a receiver for the external PTT broadcast. container stays null until onCreate assigns it.
 * The crash handler is installed once per instance, by whichever of attachBaseContext or onCreate
 * runs first.
 */
package com.telririx.svxconnect;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.Objects;

import unnamed.AppContainers;
import unnamed.AppCoordinator;
import unnamed.AppInfo;
import unnamed.AppSettings;
import unnamed.ContextUtils;
import unnamed.CoroutineBuilders;
import unnamed.ForegroundCrashHandler;
import unnamed.LocationProvider;
import unnamed.LocationProviderCompanion;
import unnamed.StartupService;
import unnamed.StartupServiceTask;

public final class App extends Application {
	public static final int NO_FLAGS = 0;

	/**
	 * The cast throws ClassCastException if the application context is not an App.
	 */
	public static App from(Context context) {
		return (App) context.getApplicationContext();
	}

	public static AppCoordinator container(Context context) {
		return from(context).container;
	}

	/**
	 * Set before installing, so whichever of attachBaseContext and onCreate runs second skips
	 * installing and the handler is not wrapped in a second one.
	 */
	public volatile boolean crashHandlerInstalled;

	@Override
	public final void attachBaseContext(Context context) {
		// Throws NullPointerException on a null context before anything else runs.
		context.getClass();
		super.attachBaseContext(context);
		if (crashHandlerInstalled)
			return;
		crashHandlerInstalled = true;
		Thread.UncaughtExceptionHandler existing = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new ForegroundCrashHandler(this, existing));
	}

	public AppCoordinator container;

	@Override
	public final void onCreate() {
		super.onCreate();
		// The handler may already be installed from attachBaseContext
		if (!crashHandlerInstalled) {
			crashHandlerInstalled = true;
			Thread.UncaughtExceptionHandler existing = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) (new ForegroundCrashHandler(
				this,
				existing
			)));
		}

		// Lazily create the shared singletons under their companion locks
		AppSettings.Companion settingsLock = AppSettings.Companion;
		// The outer check avoids locking once an instance exists; the check repeated under the
		// lock keeps two threads from both constructing.
		if (AppSettings.instance == null) {
			synchronized (settingsLock) {
				if (AppSettings.instance == null) {
					AppSettings.instance = new AppSettings((Context) Objects.requireNonNull(this.getApplicationContext()));
				}
			}
		}
		LocationProviderCompanion locationLock = LocationProvider.Companion;
		if (LocationProvider.instance == null) {
			synchronized (locationLock) {
				if (LocationProvider.instance == null) {
					LocationProvider.instance = new LocationProvider((Context) Objects.requireNonNull(this.getApplicationContext()));
				}
			}
		}
		AppContainers.appContext = this.getApplicationContext();
		AppInfo.getInstance().appPackageName = this.getPackageName();

		StartupService trace = (StartupService) StartupService.instance.getValue();
		CoroutineBuilders.launch(trace.scope, null, null, new StartupServiceTask(trace, null, (byte) 1), 3);
		this.container = new AppCoordinator(this);
		this.container.startCallManager();
		final IntentFilter pttFilter = new IntentFilter("com.telririx.svxconnect.action.EXTERNAL_PTT");
		String permission;
		// A failure while registering is caught, so onCreate still completes.
		try {
			final ExternalPttReceiver receiver = new ExternalPttReceiver();
			// From API 34 no sender permission is passed; below it, registration names the
			// package-prefixed EXTERNAL_PTT permission.
			if (Build.VERSION.SDK_INT >= 34) {
				permission = null;
			} else {
				permission = this.getPackageName() + ".permission.EXTERNAL_PTT";
			}

			ContextUtils.registerReceiverCompat(this, receiver, pttFilter, permission);
		} catch (Throwable e) {
			e.getMessage();
		}

	}
}
