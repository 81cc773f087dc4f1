package com.elravik.framework;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class AdsWrapper {

	private static final String LOG_TAG = "AdsWrapper";

	private static final String[] AD_NAMES = { "AD_TYPE_BANNER", "AD_TYPE_FULLSCREEN",
			"AD_TYPE_MOREAPP", "AD_TYPE_OFFERWALL" };

	// Gravity for each position code that AdsPunchbox.getPos gives, 0 to 6.
	private static final int[] GRAVITIES = { Gravity.CENTER,
			Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.LEFT,
			Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
			Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT };

	/**
	 * Maps an ad type code to its name: 0 banner, 1 fullscreen, 2 more apps, 3 offer wall. Any
	 * other code, negative included, gives null.
	 */
	public static String getAdNameWithType(int adType) {
		return adType >= 0 && adType < AD_NAMES.length ? AD_NAMES[adType] : null;
	}

	public static void addAdView(WindowManager wm, View adView, int pos) {
		// Not focusable, so key input and focus stay with the game's window. Translucent, so the
		// ad's transparent parts show the game beneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// pos must be 0 to 6, as GRAVITIES holds; any other value throws before the view reaches
		// the window.
		params.gravity = GRAVITIES[pos];
		wm.addView(adView, params);
	}

	// The game's end of the results is outside this project: they are logged for it.
	public static void onAdsResult(InterfaceAds adapter, int code, String msg) {
		// AdsPunchboxTest reads the code back from this exact " result <code>:" format under this
		// tag, so change both together.
		PluginHelper.LogD(LOG_TAG, adapter.getClass().getName() + " result " + code + ": " + msg);
	}

	// The embedded ad information is hidden on purpose and is handed back as given.
	public static String getAdsInformation(String info) {
		return info;
	}
}
