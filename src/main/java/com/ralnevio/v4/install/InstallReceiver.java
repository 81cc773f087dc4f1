package com.ralnevio.v4.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnevio.data.AppInfo;
import com.ralnevio.data.DownloadCompleteInfo;
import com.ralnevio.engine.AppConstants;
import com.ralnevio.engine.PreDownloadData;
import com.ralnevio.report.ReportManager;
import com.ralnevio.util.FileUtils;
import com.ralnevio.util.PBLog;
import com.ralnevio.v4.database.DownloadInfoStore;
import com.ralnevio.v4.database.PreDownloadParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;

public class InstallReceiver extends BroadcastReceiver {
	private static final String TAG = InstallReceiver.class.getSimpleName();
	private DownloadInfoStore downloadInfoStore;
	private Context context;
	private AtomicBoolean ready;
	private Looper looper;
	private Handler handler;

	public InstallReceiver(Context context) {
		downloadInfoStore = new DownloadInfoStore();
		ready = new AtomicBoolean();
		HandlerThread thread = new HandlerThread(
				"TriggerHandlerThread");
		thread.start();
		looper = thread.getLooper();
		handler = new Handler(looper);
		ready.set(true);
		this.context = context;
	}

	private AppInfo buildAppInfo(PackageInfo packageInfo, PackageManager pm,
			DownloadCompleteInfo df) {
		AppInfo appInfo = new AppInfo();
		appInfo.pkg = packageInfo.packageName;
		appInfo.apk = df.fileName;
		appInfo.vern = packageInfo.versionName;
		appInfo.verc = packageInfo.versionCode;
		try {
			appInfo.appname = URLEncoder.encode(packageInfo.applicationInfo
					.loadLabel(pm).toString().trim(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			appInfo.appname = "";
		}
		PBLog.d(TAG, "appInfo.appname:" + appInfo.appname);
		appInfo.tms = FileUtils.getInstallTime(packageInfo);
		return appInfo;
	}

	private DownloadCompleteInfo findDownloadInfo(String packageName) {
		return downloadInfoStore.queryByPackage(packageName);
	}

	private String buildReportUrl(AppInfo info, int state, String adInfor) {
		StringBuilder sb = new StringBuilder(
				"http://service.adreport.example/core/url?").append(String.format(
				"%s=%s", "pkg",
				info.pkg))
			    .append("&")
				.append(String.format("%s=%s",
						"apk", info.apk))
				 .append("&")		

				.append(String.format("%s=%s",
						"vern",
						info.vern))
				 .append("&")		

				.append(String.format("%s=%s",
						"verc", info.verc))
				 .append("&")		

				.append(String.format("%s=%s",
						"appname",
						info.appname))
				 .append("&")		

				.append(String.format("%s=%s",
						"tms", info.tms))
				 .append("&")		

				.append(String.format("%s=%d",
						"evt", state))
				 .append("&")		
				.append(adInfor);

		return sb.toString();
	}

	// Drops the pid and appv parameters from the ad info and appends the given string.
	private String appendAdInfo(String adInfo, String appendString) {
		if (TextUtils.isEmpty(adInfo))
			return null;
		StringBuilder sb = new StringBuilder();
		for (String ad : adInfo.split("&")) {
			if (!ad.startsWith("pid=") && !ad.startsWith("appv=")) {
				sb.append(ad).append("&");
			}
		}
		sb.append(appendString);
		return sb.toString();
	}

	private void postEvent(Intent intent, Context context, int state) {
		if (ready.get()) {
			InstallEvent event = new InstallEvent(this);
			event.intent = intent;
			event.context = context;
			event.state = state;
			EventRunnable command = new EventRunnable(this, event);
			handler.post(command);
		}
	}

	final void handleInstalled(Intent intent, Context context, int state) {
		Uri uri = intent.getData();
		String packageName = uri.getSchemeSpecificPart();
		PackageInfo packageInfo = null;
		PackageManager pm = null;
		try {
			pm = context.getPackageManager();
			packageInfo = pm.getPackageInfo(packageName,
					PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		if (packageInfo != null) {

			boolean isSystem = FileUtils.isSystemApp(packageInfo)
					|| FileUtils.isUpdatedSystemApp(packageInfo);
			if (!isSystem) {
				PBLog.d(TAG, "query db this package:" + packageName);
				

				if (!packageName.equals(AppConstants.PACKAGE_NAME)) {
					DownloadCompleteInfo df = findDownloadInfo(packageName);
					
					if (df == null) {
						FileUtils.deleteFile(null);
					} else {
						String adInfo = df.adInfo;
						if (null != adInfo && adInfo.indexOf("pred=1") > -1) {

							PreDownloadParser parser = new PreDownloadParser();
							parser.prepare(adInfo);
							PreDownloadData preDownloadData = parser
									.parse(adInfo);

							if (preDownloadData.getCadType() != 0) {
								df.adInfo += "&cadtype=" + preDownloadData.getCadType();
							}
							if (!TextUtils.isEmpty(preDownloadData
									.getAppendInfo()))
								df.adInfo = appendAdInfo(
										df.adInfo,
										preDownloadData
												.getAppendInfo());
						}

						PBLog.d(TAG, "find it !  prepare upload packageName:"
								+ packageName);

						AppInfo appInfo = buildAppInfo(packageInfo, pm, df);

						String logUrlString = buildReportUrl(appInfo, state,
								df.adInfo);

						PBLog.d(TAG, "Before report......");
						ReportManager.getInstance(this.context).report(logUrlString, "InstallationList");
						PBLog.d(TAG, "After report......");
						downloadInfoStore.deleteByPackage(packageName);
						FileUtils.deleteFile(df.fileName);

					}

					Toast.makeText(this.context,"安装文件已删除",Toast.LENGTH_LONG).show();  
					FileUtils.onAppInstalled(this.context, packageName); 
					
					Intent intent2 = new Intent();
					intent2.setAction("com.ralnevio.action.installed");
					intent2.putExtra("packagename", packageName);
					this.context.sendBroadcast(intent2);
				    
				}
			}
		} else {
			PBLog.d(TAG, "uninstall,packageinfo is null");
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		PBLog.d(TAG, "prepare handle action " + action);
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			PBLog.d(TAG, "application install ........");
			boolean isReplace = intent.getBooleanExtra(
					Intent.EXTRA_REPLACING, false);
			if (isReplace) {
				return;
			}
			
			postEvent(intent, context, 31);
			
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			PBLog.d(TAG, "application uninstall ........");
			boolean isReplace = intent.getBooleanExtra(
					Intent.EXTRA_REPLACING, false);
			if (isReplace) {
				return;
			}
			
			postEvent(intent, context, 33);
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			PBLog.d(TAG, "application replaced ........");
			
			postEvent(intent, context, 34);
		}

	}

}
