package com.ralnevio.engine;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;

import com.ralnevio.data.DownloadCompleteInfo;
import com.ralnevio.util.FileUtils;
import com.ralnevio.util.PBLog;
import com.ralnevio.v4.database.DatabaseManager;
import com.ralnevio.v4.database.DownloadInfoStore;
import com.ralnevio.v4.http.HttpClient;
import com.ralnevio.v4.install.InstallReceiver;

import java.io.File;
import java.io.FileOutputStream;

public class DownloadEngine {

	private static final String TAG = DownloadEngine.class.getSimpleName();

	/**
	 * Built once; later getInstance calls return it and ignore their arguments.
	 */
	private static DownloadEngine instance;

	private final Context context;

	private final Handler handler;

	private DownloadEngine(Context context, Handler handler) {
		// The application context, so the singleton holds no Activity and the receiver is not tied
		// to one.
		this.context = context.getApplicationContext();
		this.handler = handler;
		// Opened here, before any download thread can save a record.
		DatabaseManager.getInstance().init(this.context);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry a package: uri, so without this scheme the filter matches none
		// of them.
		filter.addDataScheme("package");
		this.context.registerReceiver(new InstallReceiver(this.context), filter);
	}

	/**
	 * synchronized so two first calls cannot each build an engine and register two receivers.
	 */
	public static synchronized DownloadEngine getInstance(Context context, Handler handler) {
		if (instance == null) {
			instance = new DownloadEngine(context, handler);
		}
		return instance;
	}

	// url may end in "#pkg=<package>&dlappv=<versionCode>". With cover false, an apk already
	// downloaded is not fetched again.
	public void download(String url, boolean cover) {
		fetch(url, null, cover);
	}

	/**
	 * Never fetches again an apk already on disk.
	 */
	public void startDownload(String urlInfo, String adInfo) {
		fetch(urlInfo, adInfo, false);
	}

	private void fetch(final String urlInfo, final String adInfo, final boolean cover) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri uri = Uri.parse(urlInfo);
				// Example: "<url>/game.apk#pkg=com.a&dlappv=3" gives the fragment
				// "pkg=com.a&dlappv=3", parsed as a query to read pkg "com.a".
				String fragment = uri.getEncodedFragment();
				String packageName = fragment == null ? null
						: Uri.parse("?" + fragment).getQueryParameter("pkg");
				// The fragment is cut off before the request. The file name still comes from
				// urlInfo, because the last path segment leaves the fragment out.
				String url = fragment == null ? urlInfo : urlInfo.substring(0, urlInfo.indexOf('#'));
				final File file = FileUtils.getDownloadFile(urlInfo);
				if (cover || !file.exists()) {
					try {
						byte[] data = HttpClient.getInstance(context).request(byte[].class, url, "GET", null);
						FileOutputStream out = new FileOutputStream(file);
						try {
							out.write(data);
						} finally {
							out.close();
						}
					} catch (Exception e) {
						PBLog.e("download of " + url + " failed: " + e);
						// Without this, a partial file would count as downloaded on the next call
						// with cover false.
						file.delete();
						return;
					}
				}
				PBLog.d(TAG, "downloaded " + file);
				// Replaces any earlier row for the same package.
				new DownloadInfoStore().save(
						new DownloadCompleteInfo(packageName, file.getAbsolutePath(), adInfo));
				// The installer starts on the handler's thread, not the download thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						FileUtils.installApk(context, file.getAbsolutePath());
					}
				});
			}
		}).start();
	}
}
