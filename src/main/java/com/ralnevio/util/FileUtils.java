package com.ralnevio.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class FileUtils {

	/**
	 * Creates the folder on each call when it is missing.
	 */
	public static String getDownloadDir() {
		// On external storage, so the app needs access to it.
		File dir = new File(Environment.getExternalStorageDirectory(), "ralnevio/download");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	// Where a download of url is saved: the download folder and the url's last path segment.
	public static File getDownloadFile(String url) {
		// Example: "<url>/My%20Game.apk#pkg=com.a" saves to "<download dir>/My Game.apk". Two urls
		// with the same last segment share one file.
		return new File(getDownloadDir(), Uri.decode(Uri.parse(url).getLastPathSegment()));
	}

	public static boolean isSystemApp(PackageInfo packageInfo) {
		return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	public static boolean isUpdatedSystemApp(PackageInfo packageInfo) {
		return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
	}

	public static long getInstallTime(PackageInfo packageInfo) {
		// Milliseconds since the epoch, as the package manager reports it.
		return packageInfo.firstInstallTime;
	}

	public static void deleteFile(String path) {
		if (path != null) {
			new File(path).delete();
		}
	}

	// Hands the apk to the system installer.
	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// Needed when context is not an Activity, such as the application context DownloadEngine
		// passes.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// Opens a newly installed app when it has a launcher entry.
	public static void onAppInstalled(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
