/*
 * Drives a larger battery widget through a started background service instead of a receiver held
 * by the provider. Enabling or updating the widget starts BatteryUpdateService, whose receiver
 * takes battery-changed broadcasts, stores level and temperature in this class's static fields and
 * calls updateBattery. updateBattery redraws every placed instance, adding a power-saving label
 * read from shared preferences. Disabling the last widget stops the service, and its receiver is
 * unregistered with it.
 */
package com.dd.batterystats;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.Html;
import android.widget.RemoteViews;

public class BatteryWidgetProvider extends AppWidgetProvider {

	/**
	 * Static so the service's receiver and the static drawing methods share one copy; batteryLevel
	 * only ever gets whole numbers, from integer division or the raw level.
	 */
	static float batteryLevel = 0;
	static int temperatura = 0;
	static int widgetImageFrame = R.drawable.full;
	/**
	 * Reassigned on every updateBattery call before it is read.
	 */
	static SharedPreferences preferences;

	/**
	 * The level is cut to an int for display and the temperature is wrapped in HTML so
	 * Html.fromHtml draws it smaller and colored after a "|" separator, e.g. 45.0 and 27 give "45%
	 * | 27°C".
	 */
	private static RemoteViews buildUpdate(Context context) {

		// Get the layout for the View
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget);

		// Set text view with battery level and temperature
		updateViews.setTextViewText(
				R.id.battery,
				Html.fromHtml(String.valueOf((int) batteryLevel) + "%" + " "
						+ "|" + " "
						+ "<small> <font color='#59c3fa'>" + temperatura
						+ "°C</font></small>"));

		return updateViews;
	}

	@Override
	public void onDisabled(Context context) {
		// Called when the last instance of this widget is removed, so the service is no longer
		// needed.
		super.onDisabled(context);

		// stop updaterservice
		context.stopService(new Intent(context, BatteryUpdateService.class));
	}

	@Override
	public void onEnabled(Context context) {
		// Called when the first instance is placed; a service already running just receives
		// another start request in onStart.
		super.onEnabled(context);

		// Start updater service
		context.startService(new Intent(
				BatteryUpdateService.ACTION_UPDATE));

	}

	// update widget
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		// Start updater service
		context.startService(new Intent(
				BatteryUpdateService.ACTION_UPDATE));

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget);
		// start config activity one click
		Intent configIntent = new Intent(context, MainActivity.class);
		PendingIntent configPendingIntent = PendingIntent.getActivity(context,
				0, configIntent, 0);

		remoteViews.setOnClickPendingIntent(R.id.battery, configPendingIntent);

		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	}

	static void updateBattery(Context context) {

		RemoteViews updateViews = buildUpdate(context);

		preferences = context.getSharedPreferences("MyPreferences",
				Context.MODE_PRIVATE);

		// "tgpref" defaults to false, so with no saved preference the label reads "Risparmio off".
		if (preferences.getBoolean("tgpref", false))
			updateViews.setTextViewText(R.id.risparmio, "Risparmio On");
		else
			updateViews.setTextViewText(R.id.risparmio, "Risparmio off");

		// start for all instance widget
		ComponentName thisWidget = new ComponentName(context,
				BatteryWidgetProvider.class);

		AppWidgetManager manager = AppWidgetManager.getInstance(context);

		// Updating by ComponentName redraws every placed instance of this provider at once.
		manager.updateAppWidget(thisWidget, updateViews);
	}

	public static class BatteryUpdateService extends Service {
		// Action send with broadcast
		private static final String ACTION_UPDATE = "com.dd.batterystats.action.UPDATE";

		/**
		 * Built once in the static block with both actions, so one receiver handles real battery
		 * changes and explicit refresh requests.
		 */
		private static final IntentFilter intentFilter;
		static {
			intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			intentFilter.addAction(ACTION_UPDATE);
		}

		private final BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String intentAction = intent.getAction();

				if (intentAction != null
						&& intentAction
								.equals(Intent.ACTION_BATTERY_CHANGED)) {

					int rawlevel = intent.getIntExtra(
							android.os.BatteryManager.EXTRA_LEVEL, -1);

					// Defaults to 1 here; if the extra is missing the percentage works out as
					// rawlevel * 100.
					int scale = intent.getIntExtra(
							android.os.BatteryManager.EXTRA_SCALE, 1);

					int pluggedType = intent.getIntExtra(
							android.os.BatteryManager.EXTRA_PLUGGED, -1);

					int temperature = intent.getIntExtra(
							android.os.BatteryManager.EXTRA_TEMPERATURE, -1) / 10;

					int volt = intent.getIntExtra(
							android.os.BatteryManager.EXTRA_VOLTAGE, -1);

					// Only a positive scale is divided by; otherwise the raw level is stored as
					// is, and temperature and image keep their previous values.
					if (scale > 0) {

						batteryLevel = rawlevel * 100 / scale;
						temperatura = temperature;
						widgetImageFrame = R.drawable.full;

					} else
						batteryLevel = rawlevel;

					updateBattery(context);

				}

				else if (intentAction != null
						&& intentAction.equals(ACTION_UPDATE)) {

					updateBattery(context);
				}
			}

		};

		@Override
		public IBinder onBind(Intent intent) {
			// Returns null because the service is only started, never bound.
			return null;
		}

		@Override
		public void onCreate() {
			super.onCreate();
			// Registering in onCreate ties the receiver to the service's lifetime, and because
			// battery-changed is sticky it gets the current state at once.
			registerReceiver(batteryChangedReceiver, intentFilter);

		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Unregisters the receiver registered in onCreate, so the service's end also ends its
			// battery listening.
			unregisterReceiver(batteryChangedReceiver);

		}

		@Override
		public void onStart(Intent intent, int startId) {

			// The intent is checked for null before reading its action, and only ACTION_UPDATE
			// triggers a redraw here.
			if (intent != null && intent.getAction() != null
					&& intent.getAction().equals(ACTION_UPDATE)) {

				BatteryWidgetProvider.updateBattery(this);
			}

		}

	}
}
