package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ralnevio.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class AdsPunchboxTest {

	private Activity activity;
	private AdsPunchbox ads;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ads = new AdsPunchbox(activity);
	}

	/**
	 * Param1 is the ad type and Param2 the index, as showAds and hideAds read them.
	 */
	private static JSONObject params(int type, int idx) throws Exception {
		return new JSONObject().put("Param1", type).put("Param2", idx);
	}

	private void show(int type, int idx) throws Exception {
		ads.showAds(params(type, idx));
		// Showing and hiding are posted to the main looper, so each step idles it before any
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void hide(int type, int idx) throws Exception {
		ads.hideAds(params(type, idx));
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The result codes that reached the game since the last call.
	private static List<String> results() {
		List<String> codes = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsWrapper")) {
			// Takes the code out of the onAdsResult log line; clearing the log limits each call to
			// what happened since the last.
			codes.add(item.msg.replaceAll(".* result (\\d+):.*", "$1"));
		}
		ShadowLog.clear();
		return codes;
	}

	private WindowManager windowManager() {
		return (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
	}

	// The ad views in the window, beside the Activity's own.
	private List<View> windowViews() {
		ShadowWindowManagerImpl shadow = Shadow.extract(windowManager());
		List<View> views = new ArrayList<View>();
		for (View view : shadow.getViews()) {
			// The Activity's own views are in the window too; only AdView counts.
			if (view instanceof AdView) {
				views.add(view);
			}
		}
		return views;
	}

	@Test
	public void bannerIsAddedToTheWindowAndRemovedOnHide() throws Exception {
		show(0, 1);
		// Showing a banner reports 0 then 1; hiding it reports 2.
		assertEquals(Arrays.asList("0", "1"), results());
		assertEquals(1, windowViews().size());

		hide(0, 1);
		assertEquals(Arrays.asList("2"), results());
		assertTrue(windowViews().isEmpty());
	}

	@Test
	public void fullScreenMoreAppAndOfferWallShowThenDismissOnHide() throws Exception {
		List<List<String>> shown = Arrays.asList(Arrays.asList("0", "1"), Arrays.asList("0", "1"),
				Arrays.asList("0", "1", "7"));
		for (int type = 1; type <= 3; type++) {
			show(type, 1);
			assertEquals("type " + type, shown.get(type - 1), results());
			hide(type, 1);
			assertEquals("type " + type, Arrays.asList("2"), results());
		}
	}

	@Test
	public void offerWallReportsAndQueriesTheBalance() throws Exception {
		// The balance comes from the "offerwall" shared preferences, key "points".
		activity.getSharedPreferences("offerwall", Context.MODE_PRIVATE).edit()
				.putFloat("points", 12.5f).commit();
		assertEquals(12.5f, ads.queryPoints(), 0);

		show(3, 1);
		// The third AdsWrapper line, the one with code 7, carries the balance as its message.
		assertEquals("12.5", ShadowLog.getLogsForTag("AdsWrapper").get(2).msg.replaceAll(".*: ", ""));
	}

	@Test
	public void supportsTheFourAdTypesOnly() {
		for (int type = 0; type <= 3; type++) {
			assertTrue(ads.isAdTypeSupported(type));
		}
		assertFalse(ads.isAdTypeSupported(4));
		// -1 is unsupported as well.
		assertFalse(ads.isAdTypeSupported(-1));
	}

	@Test
	public void bannerGravityFollowsItsPositionAndLeavesInputToTheGame() {
		View view = new View(activity);
		// Position 6 is the last GRAVITIES entry, bottom right.
		AdsWrapper.addAdView(windowManager(), view, 6);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params.gravity);
		assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
	}

	@Test
	public void unknownAdTypeIsIgnored() throws Exception {
		// 9 is outside 0 to 3: nothing is reported and nothing is added.
		show(9, 1);
		assertTrue(results().isEmpty());
		assertTrue(windowViews().isEmpty());
	}

	@Test
	public void keepsOneBannerPerIdx() throws Exception {
		show(0, 1);
		show(0, 1);
		assertEquals(1, windowViews().size());
		// Showing idx 1 again hides the first banner, which reports 2, before the new one shows.
		assertEquals(Arrays.asList("0", "1", "2", "0", "1"), results());

		// A different idx is a separate banner.
		show(0, 2);
		assertEquals(2, windowViews().size());
	}
}
