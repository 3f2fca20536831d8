/*
 * Robolectric shadows that WidgetTest installs through its Config, filling in device behaviour the
 * widget providers depend on.
 */
package com.dd.batterystats;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowContextImpl;

/** Two rules of a device that Robolectric's host lacks, and that the widgets rely on. */
class DeviceHost {

	/** A widget redrawn by its provider's name updates every placed widget of that provider. */
	@Implements(AppWidgetManager.class)
	public static class Widgets extends ShadowAppWidgetManager {

		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Looks up every widget id placed for the provider and redraws them all with the same
			// views, so a test holding the view of any one placed widget sees the change.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/** A service may be started by its action alone while the app targets an SDK below 21. */
	@Implements(className = "android.app.ContextImpl")
	public static class Services extends ShadowContextImpl {

		@Override
		@Implementation
		protected void validateServiceIntent(Intent service) {
			// From Lollipop on, the platform refuses implicit service intents, so the usual check
			// runs only for apps targeting 21 or above.
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
				super.validateServiceIntent(service);
			}
		}
	}
}
