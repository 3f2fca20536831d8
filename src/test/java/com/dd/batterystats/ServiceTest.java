/*
 * Covers the settings screen's notification checkbox, the service that posts an ongoing battery
 * notification with id 1 when notification_a is set, its removal once the flag clears, and the
 * boot broadcast that starts it. Tests write the flag directly, send a sticky battery broadcast,
 * then start the service so it reads both.
 */
package com.dd.batterystats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

/** Settings, the battery notification that they switch, and its start at boot. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	private static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	private static void notificationSetting(boolean on) {
		// commit writes synchronously, so the service started next already sees the value.
		Battery.context().getSharedPreferences("MyPreferences", 0).edit().putBoolean("notification_a", on).commit();
	}

	private static ShadowNotificationManager startService() {
		// Runs onCreate and then onStartCommand with flags 0 and start id 1.
		Robolectric.buildService(service.class).create().startCommand(0, 1);
		return shadowOf((NotificationManager) Battery.context().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void settingsCheckboxStoresNotificationFlagAndStartsService() {
		settings screen = Robolectric.buildActivity(settings.class).setup().get();
		PreferenceScreen root = screen.getPreferenceScreen();
		CheckBoxPreference box = (CheckBoxPreference) root.findPreference("firstDependent");
		for (boolean expected : new boolean[] {true, false}) {
			// Clicks the preference at the position given by its order, toggling it: first to
			// true, then back to false.
			root.onItemClick(null, null, box.getOrder(), 0);
			// The default is the opposite of the expected value, so a missing key fails too.
			assertEquals(expected, screen.getSharedPreferences("MyPreferences", 0).getBoolean("notification_a", !expected));
			// Every toggle, on or off, starts the service.
			assertEquals(service.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
		}
	}

	@Test
	public void notificationShowsLevelAndTemperature() {
		notificationSetting(true);
		Battery.broadcast(57, 100, 287, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		ShadowNotificationManager manager = startService();
		assertEquals(1, manager.size());
		Notification notification = manager.getNotification(1);
		assertEquals("Battery Statistics Information", shadowOf(notification).getContentTitle());
		// 287 tenths is 28.7°C, and 28.7 × 1.8 + 32 = 83.66°F, shown without rounding.
		assertEquals("Livello: 57% Temp.: 28.7°C / 83.66°F", shadowOf(notification).getContentText());
		// Level 57 picks the drawable cinquantasette.
		assertEquals(R.drawable.cinquantasette, notification.getSmallIcon().getResId());
		assertNotNull(notification.getLargeIcon());
		// FLAG_ONGOING_EVENT keeps the notification from being swiped away.
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void chargingIconReplacesLevelIcon() {
		notificationSetting(true);
		// Full and on AC power, the charging icon wins over the level icon.
		Battery.broadcast(57, 100, 287, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals(R.drawable.charging, startService().getNotification(1).getSmallIcon().getResId());
	}

	@Test
	public void notificationOffCancelsIt() {
		notificationSetting(true);
		Battery.broadcast(57, 100, 287, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		ShadowNotificationManager manager = startService();
		notificationSetting(false);
		// With the flag cleared, the next battery change must cancel the notification without
		// restarting the service.
		Battery.broadcast(56, 100, 287, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		assertEquals(0, manager.size());
	}

	@Test
	public void bootStartsService() {
		Battery.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The service must be started once the main looper has delivered the boot broadcast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(service.class.getName(), app().getNextStartedService().getComponent().getClassName());
	}
}
