/*
 * Places each of the three home-screen widget providers through Robolectric's widget manager and
 * checks their text on the next battery broadcasts, that a tap opens MainActivity, and that the
 * power-saving widget runs and stops its updater service. Both DeviceHost shadows are needed: one
 * spreads a provider-wide redraw to placed widgets, the other lets the updater start by action.
 */
package com.dd.batterystats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceHost.Widgets.class, DeviceHost.Services.class})
public class WidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	// The shadow of the application's widget manager; each test gets its own through a new
	// instance.
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	/** Places one widget of the provider on the home screen and returns its view. */
	private View place(Class<? extends AppWidgetProvider> provider, int layout) {
		// createWidget returns the new widget's id, whose inflated view getViewFor then hands
		// back.
		return widgets.getViewFor(widgets.createWidget(provider, layout));
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	private void tapOpensMain(View widget, int id) {
		widget.findViewById(id).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Places the widget, redraws it on the next battery broadcast, and taps its text. A second
	 * widget leaves one battery receiver of the provider, and a deleted one leaves the reading.
	 */
	private void placeRedrawAndTap(Class<? extends AppWidgetProvider> provider, int layout, int textId, String shown, String redrawn) throws Exception {
		// Level 45 of scale 50 shows as 90%, and 305 tenths as 30°C after whole-degree division.
		Battery.broadcast(45, 50, 305, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		View widget = place(provider, layout);
		assertEquals(shown, text(widget, textId));
		// 20 of 50 gives 40% and 310 tenths gives 31°C; the provider's battery receiver must
		// redraw the placed widget.
		Battery.broadcast(20, 50, 310, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		assertEquals(redrawn, text(widget, textId));
		tapOpensMain(widget, textId);

		// Placing a second widget must not register the provider's battery receiver twice.
		place(provider, layout);
		int registered = 0;
		for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED))) {
			registered += provider.isInstance(receiver) ? 1 : 0;
		}
		assertEquals(1, registered);
		// A deleted broadcast to a fresh provider instance must leave the first widget's reading
		// untouched.
		provider.getDeclaredConstructor().newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED));
		assertEquals(redrawn, text(widget, textId));
	}

	@Test
	public void levelAndTemperatureWidget() throws Exception {
		// This provider pads with four spaces and ends the text with a newline.
		placeRedrawAndTap(BatteryStatusWidgetActivity.class, R.layout.widget_layout, R.id.widget_text, "90%    30°C\n", "40%    31°C\n");
	}

	@Test
	public void miniWidget() throws Exception {
		placeRedrawAndTap(BatteryWidgetMini.class, R.layout.widget_layout_mini, R.id.widget_text_mini, "90% | 30°C", "40% | 31°C");
	}

	/** Places the power-saving widget and runs the updater service that it starts by action. */
	private View placeWithUpdater() {
		View widget = place(BatteryWidgetProvider.class, R.layout.widget);
		// The started intent names the service by action; resolving it through the manifest must
		// yield BatteryUpdateService.
		Intent start = shadowOf(app).getNextStartedService();
		String name = app.getPackageManager().resolveService(start, 0).serviceInfo.name;
		assertEquals(BatteryWidgetProvider.BatteryUpdateService.class.getName(), name);
		// The service is built and started by hand from that intent, since the started-service
		// queue only records it.
		Robolectric.buildService(BatteryWidgetProvider.BatteryUpdateService.class, start).create().startCommand(0, 1);
		return widget;
	}

	@Test
	public void powerSavingWidgetWithUpdaterService() throws Exception {
		Battery.broadcast(57, 100, 287, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		View widget = placeWithUpdater();
		// 287 tenths shows as 28°C: tenths are divided down, not rounded.
		assertEquals("57% | 28°C", text(widget, R.id.battery));
		assertEquals("Risparmio off", text(widget, R.id.risparmio));
		// tgpref is read again on the next broadcast, switching the label to On.
		app.getSharedPreferences("MyPreferences", 0).edit().putBoolean("tgpref", true).commit();
		Battery.broadcast(58, 100, 287, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("58% | 28°C", text(widget, R.id.battery));
		assertEquals("Risparmio On", text(widget, R.id.risparmio));
		tapOpensMain(widget, R.id.battery);

		shadowOf(app).clearStartedServices();
		// Launching the app starts the updater service too.
		Battery.launch();
		assertEquals(BatteryWidgetProvider.BatteryUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Disabling the last widget must stop it.
		new BatteryWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertEquals(BatteryWidgetProvider.BatteryUpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void updaterKeepsRawLevelWithoutScale() {
		View widget = placeWithUpdater();
		// A scale of 0 leaves the raw level, 45, shown as sent.
		Battery.broadcast(45, 0, 287, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		assertTrue(text(widget, R.id.battery).startsWith("45% |"));
	}
}
