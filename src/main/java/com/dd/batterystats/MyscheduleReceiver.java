/*
 * Starts the app's service class whenever a broadcast reaches this receiver, ignoring the intent's
 * action and extras.
 */
package com.dd.batterystats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyscheduleReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
	Intent service1 = new Intent(context, service.class);
	context.startService(service1);
	}
	

}
