/*
 * Helpers that tap rows of the sliding menu through its ListView and check where each row leads;
 * both screen tests call checkCommonRows for rows 1 to 5.
 */
package com.dd.batterystats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** The sliding menu's rows, which the main and credits screens share from Contact to Settings. */
class Menu {

	/**
	 * The app's store page, expected both as the shared text of row 3 and as the page row 4 opens.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=com.dd.batterystats";

	/** Taps a row of the menu and returns the activity that it started, if any. */
	static Intent click(Activity activity, int row) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Passes the row as both position and id, with no row view.
		list.performItemClick(null, row, row);
		// Taking the next started activity removes it from the queue, so each tap reads only its
		// own; null when the row started none.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String dialogText(Activity activity, int row) {
		click(activity, row);
		// Rows 1 and 2 open a dialog rather than an activity; its message sits in a TextView with
		// id text.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.text)).getText().toString();
	}

	static void checkCommonRows(Activity activity, String contact) {
		assertEquals(contact, dialogText(activity, 1));
		assertEquals(activity.getString(R.string.testo), dialogText(activity, 2));
		Intent chooser = click(activity, 3);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(STORE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		Intent store = click(activity, 4);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE, store.getDataString());
		assertEquals(settings.class.getName(), click(activity, 5).getComponent().getClassName());
	}
}
