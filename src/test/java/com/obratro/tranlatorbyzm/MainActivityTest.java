/*
 * Runs MainActivity under Robolectric against a local dictionary server that is started once per
 * class. lookUp types a word, taps search and waits in waitForDialog for the progress dialog that
 * covers the request; the intent started afterwards carries the parsed DanChi. The tests cover the
 * storage prompt and the volume at start, a found word, an empty box, an unknown word, a failed
 * request, no network and the back-key exit dialog. ContentActivityTest and Start reuse lookUp,
 * waitForDialog and click.
 */
package com.obratro.tranlatorbyzm;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.media.AudioManager.STREAM_MUSIC;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.models.DanChi;
import com.sun.net.httpserver.HttpServer;

import dict.DictServer;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Static and shared by every test; emptyBoxUnknownWordAndFailedRequestGiveToasts stops it and
	 * starts a new one, which may be on another port.
	 */
	static HttpServer server;

	/** Starts the dictionary stand-in on a free port and points MainActivity's URL at it. */
	@BeforeClass
	public static void startDictionary() throws IOException {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		server = DictServer.start(0);
		// The server reads only the w parameter, so the URL ends in "w=" for the looked-up word to
		// follow.
		System.setProperty("dict.url", "http://127.0.0.1:" + server.getAddress().getPort()
				+ "/api/dictionary.php?key=YOUR_API_KEY&w=");
	}

	@AfterClass
	public static void stopDictionary() {
		server.stop(0);
	}

	/** Types the word in the search box, taps the button and waits while the lookup runs. */
	static void lookUp(Activity activity, String word) throws InterruptedException {
		((EditText) activity.findViewById(R.id.edit_search)).setText(word);
		// The text is set first so that the click sees it.
		activity.findViewById(R.id.btn_search).performClick();
		waitForDialog();
	}

	/** Idles the main looper until the latest progress dialog has closed, ten seconds at most. */
	static void waitForDialog() throws InterruptedException {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// 500 rounds of 20 ms give the ten seconds. The loop ends early once the latest dialog is
		// not a ProgressDialog or is no longer showing. Each round idles the main looper so that
		// results posted from the request can run.
		for (int i = 0; i < 500 && dialog instanceof ProgressDialog && dialog.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling runs the work the click posts, such as a started activity or a dismissed dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainActivity start() {
		// Granting storage before setup keeps the permission prompt from appearing, so
		// getLatestAlertDialog later sees only the dialog under test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void startShowsVersionSetsVolumeAndAsksForStorage() {
		// Built without start(), so storage is not granted and the prompt must appear.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("version:1.0", ((TextView) activity.findViewById(R.id.vsersion)).getText().toString());
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Start sets the music volume two steps below its maximum; for example, a maximum of 15
		// gives 13.
		assertEquals(audio.getStreamMaxVolume(STREAM_MUSIC) - 2, audio.getStreamVolume(STREAM_MUSIC));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("权限提示", shadowOf(dialog).getTitle());
		click(dialog, BUTTON_POSITIVE);
		// 1024 is the request code MainActivity passes, and a change there must be matched here.
		assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[] { WRITE_EXTERNAL_STORAGE },
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void grantedStorageAsksNothing() {
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void wordOpensItsEntry() throws Exception {
		MainActivity activity = start();
		// The space must survive URL encoding; the server decodes, trims and lowercases w before
		// looking it up.
		lookUp(activity, "good morning");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
		DanChi danchi = (DanChi) next.getSerializableExtra("danchi");
		assertEquals("good morning", danchi.getKey());
		assertEquals("早上好", danchi.getYs().get(0).getAcceptation());
		// The "+" must be sent encoded, because a raw "+" decodes to a space and "c  " would then
		// trim to "c".
		lookUp(activity, "c++");
		assertEquals("c++", ((DanChi) shadowOf(activity).getNextStartedActivity().getSerializableExtra("danchi")).getKey());
	}

	@Test
	public void emptyBoxUnknownWordAndFailedRequestGiveToasts() throws Exception {
		MainActivity activity = start();
		// An empty box gives a toast without any request.
		lookUp(activity, "");
		assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
		// An unknown word gets a dict without a key, which gives a toast and starts no activity.
		lookUp(activity, "qwertyuiop");
		assertEquals("请再试一次！！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		server.stop(0);
		// Reset so that the next assertion sees a new toast and not the one left from the unknown
		// word.
		ShadowToast.reset();
		try {
			lookUp(activity, "hello");
			assertEquals("请再试一次！！", ShadowToast.getTextOfLatestToast());
		} finally {
			// Restarting keeps the static server and dict.url valid for the tests that follow,
			// even when the lookup fails.
			startDictionary();
		}
	}

	@Test
	public void noNetworkOffersWirelessSettings() throws Exception {
		MainActivity activity = start();
		// With no active network, the search shows a dialog instead of making a request.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		lookUp(activity, "hello");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("手机没有可用的网络!", shadowOf(dialog).getMessage());
		click(dialog, BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// Opening the settings also finishes MainActivity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAsksBeforeExit() {
		MainActivity activity = start();
		// Repeat count 1 marks a held key; only a first press asks to exit.
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("友情提示", shadowOf(dialog).getTitle());
		// The negative button leaves the activity running.
		click(dialog, BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// Confirming the exit finishes the activity with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
