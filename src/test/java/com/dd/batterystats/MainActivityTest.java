/*
 * Drives the main screen as the launcher starts it: battery readings and their later updates, the
 * first-run dialog, the power-saving toggle with its receiver and preference, Wi-Fi switching on
 * low battery, the sliding menu rows, and the CPU and battery-usage screens it opens. Most tests
 * rely on Battery.broadcast and Battery.launch, and the preferences they assert persist across
 * launches within one test.
 */
package com.dd.batterystats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Resource id the ImageView's drawable was created from, which lets tests compare icons by
	 * resource rather than by bitmap.
	 */
	private static int image(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The README's start command: the app as the launcher starts it, showing the sticky battery state. */
	@Test
	public void launcherShowsReadingsAndFollowsLaterBroadcasts() throws Exception {
		// Sent before launch: the activity only sees it as the sticky intent when it registers.
		Battery.broadcast(45, 100, 315, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
		ActivityController<Activity> launched = Battery.launch();
		Activity main = launched.get();
		assertTrue(main instanceof MainActivity);
		assertEquals("Livello: 45%", text(main, R.id.livello));
		// 315 tenths is 31.5°C, and 31.5 × 9 / 5 + 32 = 88.7°F.
		assertEquals("Temperatura: 31.5°C / 88.7°F", text(main, R.id.Temperatura));
		assertEquals("Stato: In carica", text(main, R.id.stato));
		assertEquals("Carica USB: Sì", text(main, R.id.usb));
		assertEquals("Tecnologia: Li-ion", text(main, R.id.tec));
		assertEquals("Voltaggio: 4100mV", text(main, R.id.volt));
		// Level 45 selects the cinq image; level 5 below selects dieci.
		assertEquals(R.drawable.cinq, image(main, R.id.textViewBatteryInfoimage));
		// The state image is whatever EXTRA_ICON_SMALL carried, here Battery.ICON.
		assertEquals(Battery.ICON, image(main, R.id.imageViewBatteryState));

		// A live broadcast after launch must reach the registered receiver and redraw without
		// relaunching; AC power makes the USB line read No.
		Battery.broadcast(5, 100, 200, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals("Livello: 5%", text(main, R.id.livello));
		assertEquals("Stato: In scarica", text(main, R.id.stato));
		assertEquals("Carica USB: No", text(main, R.id.usb));
		assertEquals(R.drawable.dieci, image(main, R.id.textViewBatteryInfoimage));

		launched.destroy();
		// Destroying the activity must unregister its battery receiver, leaving none for
		// ACTION_BATTERY_CHANGED.
		assertTrue(shadowOf(main.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
	}

	@Test
	public void firstRunDialogStopsOnceTicked() throws Exception {
		Battery.launch();
		// The first launch, with no stored choice, opens the dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(Battery.context().getString(R.string.messaggio), shadowOf(dialog).getMessage().toString());
		((CheckBox) dialog.findViewById(R.id.checkbox)).performClick();
		// Ticking the checkbox stores checkBox = true in PROJECT_NAME at once.
		assertTrue(Battery.context().getSharedPreferences("PROJECT_NAME", 0).getBoolean("checkBox", false));

		Battery.launch();
		// A second launch shows no new dialog, so the latest one is still the first.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Off must undo on: the same receiver disabled, and the label that onResume redraws. */
	@Test
	public void powerSavingToggleOnThenOffAndBack() throws Exception {
		ActivityController<Activity> controller = Battery.launch();
		Activity main = controller.get();
		ToggleButton toggle = (ToggleButton) main.findViewById(R.id.toggleButton1);
		ComponentName low = new ComponentName(main, MainActivity.LowBatteryReceiver.class);
		PackageManager pm = main.getPackageManager();
		SharedPreferences prefs = main.getSharedPreferences("MyPreferences", 0);

		// Turning on shows an explanatory dialog, enables the manifest's LowBatteryReceiver,
		// updates the label and stores tgpref = true.
		toggle.performClick();
		assertEquals(main.getString(R.string.messaggioToggle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(low));
		assertEquals(main.getString(R.string.risparmiostate), text(main, R.id.risparmiostate));
		assertTrue(prefs.getBoolean("tgpref", false));
		// A fresh launch restores the checked state and label from tgpref in MyPreferences.
		Activity again = Battery.launch().get();
		assertTrue(((ToggleButton) again.findViewById(R.id.toggleButton1)).isChecked());
		assertEquals(main.getString(R.string.risparmiostate), text(again, R.id.risparmiostate));

		// The same toggle turned off must disable the same receiver component, show a toast,
		// relabel and store false.
		toggle.performClick();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(low));
		assertEquals(main.getString(R.string.toast_toggleOff), ShadowToast.getTextOfLatestToast());
		assertEquals(main.getString(R.string.risparmiostateoff), text(main, R.id.risparmiostate));
		assertFalse(prefs.getBoolean("tgpref", true));
		// Resuming redraws the label; it must come out off, not revert to the on text.
		controller.pause().resume();
		assertEquals(main.getString(R.string.risparmiostateoff), text(main, R.id.risparmiostate));
		assertFalse(((ToggleButton) Battery.launch().get().findViewById(R.id.toggleButton1)).isChecked());
	}

	@Test
	public void lowBatteryTurnsWifiOffAndOkayTurnsItOn() {
		WifiManager wifi = (WifiManager) Battery.context().getSystemService(Context.WIFI_SERVICE);
		// ACTION_BATTERY_LOW is sent unsticky and delivered by idling the main looper; the app
		// must switch Wi-Fi off on it, and back on for ACTION_BATTERY_OKAY.
		Battery.context().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(wifi.isWifiEnabled());
		Battery.context().sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void homeTogglesMenuAndEachRowDoesItsJob() throws Exception {
		Activity main = Battery.launch().get();
		ListView list = (ListView) main.findViewById(R.id.list);
		assertFalse(list.isShown());
		shadowOf(main).clickMenuItem(android.R.id.home);
		assertTrue(list.isShown());
		shadowOf(main).clickMenuItem(android.R.id.home);
		assertFalse(list.isShown());

		// Rows 1 to 5 behave as on the credits screen, except for the contact dialog's text.
		Menu.checkCommonRows(main, "Email: contact@mail.example");
		assertEquals(credits.class.getName(), Menu.click(main, 6).getComponent().getClassName());
	}

	@Test
	public void cpuStatisticsRowShowsCoresAndBusyShare() throws Exception {
		// Row 0 of the menu starts HomeActivity; the returned intent is then used to build it.
		Intent cpu = Menu.click(Battery.launch().get(), 0);
		assertEquals(HomeActivity.class.getName(), cpu.getComponent().getClassName());
		TextView stats = (TextView) Robolectric.buildActivity(HomeActivity.class, cpu).setup().get().findViewById(R.id.cpu);
		// The text has two lines: the core count, then the whole-number busy percent.
		Matcher m = Pattern.compile("Core: (\\d+)\nUtilizzo CPU dall'avvio: (\\d+)%").matcher(stats.getText());
		assertTrue(stats.getText().toString(), m.matches());
		assertEquals(Runtime.getRuntime().availableProcessors(), Integer.parseInt(m.group(1)));
		// Busy time is part of the total, so the share can't exceed 100.
		assertTrue(Integer.parseInt(m.group(2)) <= 100);
	}

	@Test
	public void batteryUsageButtonOpensSystemUsageScreen() throws Exception {
		Activity main = Battery.launch().get();
		ArrayList<View> found = new ArrayList<View>();
		// The usage button is found by its label text, since the test uses no view id for it.
		main.getWindow().getDecorView().findViewsWithText(found, main.getString(R.string.utilizzo), View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		Intent usage = shadowOf(main).getNextStartedActivity();
		assertEquals(AndroidBatteryActivity.class.getName(), usage.getComponent().getClassName());

		Activity opener = Robolectric.buildActivity(AndroidBatteryActivity.class, usage).setup().get();
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(opener).getNextStartedActivity().getAction());
		// The opener must start the system summary and finish itself in onCreate.
		assertTrue(opener.isFinishing());
	}
}
