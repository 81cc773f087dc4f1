package com.ralnevio.v4.request;

import android.content.Context;
import android.content.pm.PackageManager;

public class MiniMarketRequest {

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	// The query naming the host app and its version code.
	public String getGetMethodUrl(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = 0;
		}
		// Example: package "com.a" at version code 3 gives "?pkg=com.a&appv=3". If the lookup
		// fails, appv is 0.
		return "?pkg=" + context.getPackageName() + "&appv=" + versionCode;
	}
}
