package com.elravik.framework;

import org.json.JSONObject;

public interface InterfaceAds {

	public void setDebugMode(boolean debug);

	public String getSDKVersion();

	public String getPluginVersion();

	public void showAds(JSONObject devInfo);

	public void hideAds(JSONObject devInfo);

	public void preloadAds(JSONObject devInfo);

	public void spendPoints(int points);

	public float queryPoints();

	/**
	 * adType is one of the codes that getAdNameWithType names.
	 */
	public boolean isAdTypeSupported(int adType);
}
