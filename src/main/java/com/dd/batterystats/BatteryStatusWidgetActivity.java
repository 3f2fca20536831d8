/*
 * Shows the battery percentage and temperature on a home-screen widget, and tapping the text opens
 * MainActivity. onUpdate binds the tap, registers the current provider instance on the application
 * context for battery-changed broadcasts and draws at once. Later battery broadcasts reach
 * onReceive, which turns the extras into strings kept in this instance's fields and redraws
 * through updateView. The fields belong to one instance, so the widget shows what the registered
 * instance last received.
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

public class BatteryStatusWidgetActivity extends AppWidgetProvider {

	/**
	 * Drawable for imageView1; every battery broadcast sets it back to this same resource.
	 */
	private int widgetImageFrame = R.drawable.widget_immagine;
	/**
	 * These strings stay "init" until a battery broadcast reaches this instance, so the updateView
	 * call in onUpdate draws "init" text.
	 */
	private String temperatura = "init";
	private String batteryLevel = "init";
	private String volt = "init";
	/** The instance that is registered for battery broadcasts; each onUpdate replaces it. */
	private static BatteryStatusWidgetActivity registered;

	@Override

	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);
		Intent configIntent = new Intent(context, MainActivity.class);
		PendingIntent configPendingIntent = PendingIntent.getActivity(context,
				0, configIntent, 0);

		remoteViews.setOnClickPendingIntent(R.id.widget_text,
				configPendingIntent);
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);

		// Only one instance stays registered, so the receivers don't pile up on each update.
		if (registered != null)
			context.getApplicationContext().unregisterReceiver(registered);
		registered = this;

		// The battery-changed broadcast is sticky, so registering also delivers the current
		// battery state to this receiver, which then replaces the "init" text.
		context.getApplicationContext().registerReceiver(this,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		updateView(context);
	}

	/** INTENT RECEIVED */
	@Override
	public void onReceive(Context context, Intent intent) {

		// Only the battery broadcast carries battery extras. Resize, option-change and the other
		// widget broadcasts skip parsing and go straight to the base class.
		if (!intent.getAction().contentEquals(
				"com.sec.android.widgetapp.APPWIDGET_RESIZE")
				&& !intent.getAction().equals(
						AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
				&& intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {

			int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

			int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);

			// Integer percent: rawlevel 45 with scale 100 gives 45, and rawlevel 3 with scale 5
			// gives 60.
			int level = (rawlevel * 100) / scale;

			batteryLevel = level + "%";

			// The extra is in tenths of a degree Celsius, and integer division truncates, so 273
			// becomes 27.
			int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10;

			temperatura = temperature + "°C";

			volt = voltage + "mV";

			widgetImageFrame = R.drawable.widget_immagine;

			updateView(context);
		}

		// Runs for every action so the base class can still dispatch onUpdate and the other widget
		// callbacks.
		super.onReceive(context, intent);
	}

	// UPDATE LAYOUT WIDGET
	public void updateView(Context context) {

		// The view set is rebuilt from the fields each time and pushed through the provider's
		// ComponentName, so every placed instance of this widget changes, not only the ids given
		// to onUpdate.
		RemoteViews thisViews = new RemoteViews(context.getApplicationContext()
				.getPackageName(), R.layout.widget_layout);

		thisViews.setTextViewText(R.id.widget_text, batteryLevel + "    "
				+ temperatura + "\n");

		thisViews.setImageViewResource(R.id.imageView1, widgetImageFrame);

		ComponentName thisWidget = new ComponentName(context,
				BatteryStatusWidgetActivity.class);

		AppWidgetManager manager = AppWidgetManager.getInstance(context);

		manager.updateAppWidget(thisWidget, thisViews);

	}

}
