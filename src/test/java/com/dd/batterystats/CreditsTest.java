/*
 * Checks the credits screen: its heading text, four link-bearing credit lines, the home button's
 * menu toggle and the menu rows it shares with the main screen.
 */
package com.dd.batterystats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

	@Test
	public void creditsShowLinksAndMenuRows() {
		credits screen = Robolectric.buildActivity(credits.class).setup().get();
		assertEquals(screen.getString(R.string.ringraziamenti), ((TextView) screen.findViewById(R.id.ringraziamenti)).getText().toString());
		for (int id : new int[] {R.id.credits, R.id.credits1, R.id.credits2, R.id.credits3}) {
			TextView credit = (TextView) screen.findViewById(id);
			// Without LinkMovementMethod the URLSpan would show but not respond to taps; each
			// credit line must carry exactly one link.
			assertTrue(credit.getMovementMethod() instanceof LinkMovementMethod);
			Spanned text = (Spanned) credit.getText();
			assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
		}

		ListView list = (ListView) screen.findViewById(R.id.list);
		// The first home press opens the menu, the second closes it.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(list.isShown());
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertFalse(list.isShown());
		// Row 0 here leads back to MainActivity; on the main screen the same row opens the CPU
		// statistics, so only rows 1 to 5 are shared.
		assertEquals(MainActivity.class.getName(), Menu.click(screen, 0).getComponent().getClassName());
		Menu.checkCommonRows(screen, "Email: developer@mail.example");
	}
}
