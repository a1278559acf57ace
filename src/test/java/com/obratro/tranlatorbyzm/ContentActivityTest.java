/*
 * Drives ContentActivity under Robolectric with a DanChi passed as the "danchi" extra and reads
 * back what the entry layout shows. texts flattens the view tree under linearLayoutKey into its
 * visible strings, and hello builds a two-item entry to compare against. The tests cover a full
 * entry, an entry missing its lists, and the play button's path through the offline dialog, the
 * settings intent and ShadowMediaPlayer. The click and waitForDialog helpers come from
 * MainActivityTest, and Start reuses open and texts.
 */
package com.obratro.tranlatorbyzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.models.DanChi;
import com.models.FaYing;
import com.models.LiJu;
import com.models.YiShi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

	/**
	 * setup runs create, start and resume, so the entry is fully laid out before the test inspects
	 * it.
	 */
	static ContentActivity open(Intent intent) {
		return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
	}

	static ContentActivity open(DanChi danchi) {
		// The extra's key must be "danchi", the same key that MainActivity's intent carries in
		// MainActivityTest.
		return open(new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("danchi", danchi));
	}

	/** The texts that the entry screen shows, in order. */
	static List<String> texts(View view, List<String> out) {
		// Walks depth first in child order, so the list follows the on-screen order; Buttons are
		// TextViews too and are skipped to keep the play button's label out.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		} else if (view instanceof TextView && !(view instanceof Button)) {
			out.add(((TextView) view).getText().toString());
		}
		return out;
	}

	static DanChi hello() {
		DanChi danchi = new DanChi();
		danchi.setKey("hello");
		List<FaYing> fs = new ArrayList<FaYing>();
		List<YiShi> ys = new ArrayList<YiShi>();
		List<LiJu> lj = new ArrayList<LiJu>();
		for (String s : new String[] { "a", "b" }) {
			FaYing fy = new FaYing();
			fy.setPs(s);
			fy.setPron("http://127.0.0.1/" + s + ".mp3");
			fs.add(fy);
			YiShi y = new YiShi();
			y.setPos(s + ".");
			y.setAcceptation("义" + s);
			ys.add(y);
			LiJu l = new LiJu();
			l.setOrig("Say " + s + ".");
			l.setTrans("说" + s + "。");
			lj.add(l);
		}
		danchi.setFs(fs);
		danchi.setYs(ys);
		danchi.setLj(lj);
		return danchi;
	}

	@Test
	public void entryShowsHeaderMeaningsAndExamples() {
		ContentActivity activity = open(hello());
		assertEquals("hello", activity.getTitle());
		View key = activity.findViewById(R.id.linearLayoutKey);
		// Both ps values appear joined as "[a,b]" in one view, while each pos, acceptation, orig
		// and trans gets a view of its own.
		assertEquals(Arrays.asList("hello", "[a,b]", "双语解释：", "a.", "义a", "b.", "义b", "双语示例：",
				"Say a.", "说a。", "Say b.", "说b。"), texts(key, new ArrayList<String>()));
		// Child 1 is the meanings block; its child 2 is "义a", after the heading and "a.", and it
		// must use the textColor resource.
		ViewGroup meanings = (ViewGroup) ((ViewGroup) key).getChildAt(1);
		assertEquals(activity.getResources().getColor(R.color.textColor),
				((TextView) meanings.getChildAt(2)).getCurrentTextColor());
		ViewGroup header = (ViewGroup) ((ViewGroup) key).getChildAt(0);
		// The header's children are the key, the phonetics and then the play button.
		assertTrue(header.getChildAt(2) instanceof Button);
	}

	@Test
	public void emptyEntrySaysWhatIsMissing() {
		// fs is an empty list while ys and lj stay unset, so the screen must cope with both an
		// empty list and a null one.
		DanChi danchi = new DanChi();
		danchi.setKey("hello");
		danchi.setFs(new ArrayList<FaYing>());
		ContentActivity activity = open(danchi);
		assertEquals(Arrays.asList("hello", "双语解释：", "没有找到相关词语解释", "双语示例：", "没有找到相关双语示例"),
				texts(activity.findViewById(R.id.linearLayoutKey), new ArrayList<String>()));
		// Missing phonetics give a toast instead of a line, so the header shows only the key.
		assertEquals("没有找到相关音标及发音信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playButtonNeedsNetworkThenPlaysFirstPronAndClosesDialog() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Records the shadow of every MediaPlayer created, so the test can prove that none is made
		// while offline and can read the newest one's state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ContentActivity activity = open(hello());
		View play = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.linearLayoutKey)).getChildAt(0)).getChildAt(2);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network is what the play button treats as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		play.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("手机没有可用的网络!", shadowOf(dialog).getMessage());
		assertTrue(players.isEmpty());
		// Only the public wireless settings action resolves, as on current platform versions.
		shadowOf(activity.getApplication()).checkActivities(true);
		ResolveInfo settings = new ResolveInfo();
		settings.activityInfo = new ActivityInfo();
		settings.activityInfo.packageName = "com.android.settings";
		settings.activityInfo.name = "com.android.settings.Settings";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_WIRELESS_SETTINGS), settings);
		MainActivityTest.click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// Restores the saved network so the next clicks reach the player.
		shadowOf(cm).setActiveNetworkInfo(network);
		// Without media for the URL the player fails, and the dialog still closes.
		play.performClick();
		MainActivityTest.waitForDialog();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Registering media for the first pron lets the player load it; MediaInfo(1000, 0) gives a
		// 1000 ms clip with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("http://127.0.0.1/a.mp3")),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		play.performClick();
		MainActivityTest.waitForDialog();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The newest player, made by this click, has reached STARTED on the first pron.
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
	}
}
