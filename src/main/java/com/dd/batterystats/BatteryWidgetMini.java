/*
 * Drives a smaller variant of the battery widget, showing the level and temperature on one line,
 * and tapping it opens MainActivity. onUpdate sets the click target, keeps exactly one provider
 * instance registered on the application context for battery-changed broadcasts and draws
 * immediately. Each later battery broadcast is parsed in onReceive into this instance's string
 * fields, then pushed to every placed mini widget by updateView.
 */
package com.dd.batterystats;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.widget.RemoteViews;

public class BatteryWidgetMini extends AppWidgetProvider {

	/**
	 * Image for imageViewMini; battery broadcasts reset it to this same drawable.
	 */
	private int widgetImageFrameMini = R.drawable.full;
	/**
	 * "init" stays in these fields until this instance gets its first battery broadcast, so the
	 * first draw from onUpdate shows it.
	 */
	private String temperatura = "init";
	private String batteryLevel = "init";
	private String volt = "init";
	/** The instance that is registered for battery broadcasts; each onUpdate replaces it. */
	private static BatteryWidgetMini registered;

	@Override

	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout_mini);
		Intent configIntent = new Intent(context, MainActivity.class);
		PendingIntent configPendingIntent = PendingIntent.getActivity(context,
				0, configIntent, 0);

		remoteViews.setOnClickPendingIntent(R.id.widget_text_mini,
				configPendingIntent);
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);

		// Only one instance stays registered, so the receivers don't pile up on each update.
		if (registered != null)
			context.getApplicationContext().unregisterReceiver(registered);
		registered = this;

		// Registering for the sticky battery broadcast also hands the current battery state
		// straight to this receiver.
		context.getApplicationContext().registerReceiver(this,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		updateView(context);
	}

	/** event received */
	@Override
	public void onReceive(Context context, Intent intent) {

		// Resize, option and the other widget broadcasts are passed to the base class untouched
		// because only the battery broadcast holds level, scale and temperature.
		if (!intent.getAction().contentEquals(
				"com.sec.android.widgetapp.APPWIDGET_RESIZE")
				&& !intent.getAction().equals(
						AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
				&& intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {

			int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

			int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);

			// Whole-number percent: rawlevel 80 and scale 100 give 80, rawlevel 1 and scale 3 give
			// 33.
			int level = (rawlevel * 100) / scale;

			batteryLevel = level + "%";

			// Temperature arrives in tenths of a degree; 305 becomes 30 after truncating division.
			int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10;

			temperatura = temperature + "°C";

			volt = voltage + "mV";

			widgetImageFrameMini = R.drawable.full;

			updateView(context);
		}

		// Every action still goes to the base class, which routes widget broadcasts to onUpdate
		// and the other callbacks.
		super.onReceive(context, intent);
	}

	// update layout widget
	public void updateView(Context context) {

		RemoteViews thisViews = new RemoteViews(context.getApplicationContext()
				.getPackageName(), R.layout.widget_layout_mini);

		// Text comes out on one line, for example "80% | 30°C".
		thisViews.setTextViewText(R.id.widget_text_mini, batteryLevel + " | "
				+ temperatura);

		thisViews.setImageViewResource(R.id.imageViewMini, widgetImageFrameMini);

		// Addressing the provider by ComponentName updates all placed mini widgets at once.
		ComponentName thisWidget = new ComponentName(context,
				BatteryWidgetMini.class);

		AppWidgetManager manager = AppWidgetManager.getInstance(context);

		manager.updateAppWidget(thisWidget, thisViews);

	}

}
