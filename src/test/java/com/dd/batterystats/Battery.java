/*
 * Test helpers that fake the system's battery broadcast and start the app through its manifest
 * launcher entry. Tests call broadcast before launch when the new activity must find the sticky
 * state as it registers, and after it to drive live updates.
 */
package com.dd.batterystats;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the tests share: the system's battery broadcast, and the app started as the launcher starts it. */
class Battery {

	/** The system's battery icon that the broadcast names. */
	static final int ICON = android.R.drawable.ic_lock_idle_low_battery;

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Sends a sticky ACTION_BATTERY_CHANGED, as the system does, and lets it reach the receivers. */
	static void broadcast(int level, int scale, int tenthsOfDegree, int status, int plugged) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
		intent.putExtra(BatteryManager.EXTRA_SCALE, scale);
		intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree);
		intent.putExtra(BatteryManager.EXTRA_STATUS, status);
		intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
		// Voltage, presence and technology are fixed, so tests can expect 4100mV and Li-ion on
		// every reading.
		intent.putExtra(BatteryManager.EXTRA_VOLTAGE, 4100);
		intent.putExtra(BatteryManager.EXTRA_PRESENT, true);
		intent.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
		intent.putExtra(BatteryManager.EXTRA_ICON_SMALL, ICON);
		// Sticky, so a receiver registered later still gets this last intent at once.
		context().sendStickyBroadcast(intent);
		// Runs the queued deliveries on the main looper before returning, so assertions see the
		// receivers' work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that the manifest's launcher intent resolves to. */
	@SuppressWarnings("unchecked")
	static ActivityController<Activity> launch() throws Exception {
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		String name = context().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
		// setup drives the activity through create, start and resume to a visible state.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(name), launch).setup();
	}
}
