/*
 * Gives a manual run of the app that reuses the test helpers: MainActivityTest starts the server
 * and looks words up, and ContentActivityTest opens each resulting entry and reads its texts. One
 * MainActivity serves every word in turn, so the toast record is reset and the started intent is
 * taken off the queue between words.
 */
package com.obratro.tranlatorbyzm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host here: MainActivity under Robolectric, against the dictionary
 * stand-in (started here unless -Ddict.url names one). Each word of -Dwords, split at commas, is
 * typed in the search box and looked up, and what the screen then shows is printed.
 * Not a test: mvn -q test -Dtest=Start -Dwords="hello,good morning"
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		// A set dict.url means a server is already named; startDictionary would otherwise
		// overwrite it.
		if (System.getProperty("dict.url") == null) {
			MainActivityTest.startDictionary();
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (String word : System.getProperty("words", "hello").split(",")) {
			// Clears the previous word's toast so that it is not printed again.
			ShadowToast.reset();
			MainActivityTest.lookUp(activity, word);
			// Null when the lookup opened no entry, as for an unknown word.
			Intent next = shadowOf(activity).getNextStartedActivity();
			System.out.println("> " + word);
			if (next != null) {
				// Opens the entry from the very intent MainActivity started, as the platform
				// would.
				ContentActivity entry = ContentActivityTest.open(next);
				System.out.println(String.join("\n",
						ContentActivityTest.texts(entry.findViewById(R.id.linearLayoutKey), new ArrayList<String>())));
			}
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("(" + ShadowToast.getTextOfLatestToast() + ")");
			}
		}
	}
}
