package com.ralnevio.recommend.util;

import android.content.Context;
import android.content.Intent;

import com.ralnevio.data.RecommendDetail;
import com.ralnevio.report.ReportManager;
import com.ralnevio.util.FileUtils;

import java.io.File;

public class RecommendUtils {

	// The report server and path that InstallReceiver reports to.
	private static final String REPORT_URL = "http://service.adreport.example/core/url?";

	// The app's launch intent when it is installed, else null.
	public static Intent getStartIntent(Context context, String packageName) {
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	/**
	 * Example: adId "7", placeId "2" and versionCode 5 give "adid=7&pid=2&appv=5".
	 */
	public static String genRecommendDetailAdInfor(RecommendDetail detail) {
		return "adid=" + detail.getAdId() + "&pid=" + detail.getPlaceId() + "&appv="
				+ detail.getVersionCode();
	}

	// Whether the apk that DetailClickListener installs is already there.
	public static boolean isDownloaded(Context context, String url) {
		return FileUtils.getDownloadFile(url).exists();
	}

	public static void sendClickLog(Context context, String adInfo) {
		// adInfo goes into the query as given, then "&evt=2" follows, so it must already be in
		// key=value form.
		ReportManager.getInstance(context).report(REPORT_URL + adInfo + "&evt=2", "ClickLog");
	}

	public static void startInstallActivity(Context context, File apkFile) {
		FileUtils.installApk(context, apkFile.getAbsolutePath());
	}

	// The form DownloadEngine reads.
	public static String genDownloadUrlInfor(String url, String packageName, int versionCode) {
		// Example: "<url>", "com.a" and 3 give "<url>#pkg=com.a&dlappv=3".
		return url + "#pkg=" + packageName + "&dlappv=" + versionCode;
	}
}
