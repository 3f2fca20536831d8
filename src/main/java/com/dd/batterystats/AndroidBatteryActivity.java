/*
 * Sets no layout: onCreate forwards one intent and finishes at once, so this activity never stays
 * on the back stack behind the summary.
 */
package com.dd.batterystats;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the system's battery usage screen and closes itself.
 */
public class AndroidBatteryActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
		finish();
	}
}
