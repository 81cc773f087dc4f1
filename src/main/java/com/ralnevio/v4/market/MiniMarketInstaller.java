package com.ralnevio.v4.market;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;

import com.ralnevio.ads.internal.AdContext;
import com.ralnevio.engine.DownloadEngine;
import com.ralnevio.util.FileUtils;
import com.ralnevio.v4.request.MiniMarketRequest;

import java.io.File;
import java.util.List;

public class MiniMarketInstaller {
	
	private static MiniMarketInstaller instance;
	
	private AdContext adContext;
	
	private boolean started;
	
	Intent pendingIntent;
	
	
	public static MiniMarketInstaller getInstance() {
		if (instance == null) {
			instance = new MiniMarketInstaller();
		}
		return instance;
	}
	
	final void startDownloadAndWatch(Context context, DownloadEngine client, String url, boolean cover) {
		client.download(url, cover);
		if (context != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.PACKAGE_ADDED");
			filter.addDataScheme("package");
			MarketInstallReceiver receiver = new MarketInstallReceiver(this);
			context.registerReceiver(receiver,
					filter);
		}
	}
	
	private boolean isMiniMarketInstalled(Context context) {
		Intent intent = new Intent();
		intent.setClassName("com.shen.market", "com.anzhuoshangdian.market.ui.Home");
		List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
		return activities.size() != 0;
	}
	
	private void installMiniMarket(Context context) {
		FileUtils.installApk(context, getMiniMarketApkFile().getAbsolutePath());
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");
		MarketInstallReceiver receiver = new MarketInstallReceiver(this);
		context.registerReceiver(receiver, filter);
	}
	
	private boolean isMiniMarketApkDownloaded() {
		return getMiniMarketApkFile().exists();
	}
	
	private File getMiniMarketApkFile() {
		return new File(FileUtils.getDownloadDir() + File.separator + "mini_market.apk");
	}
	
	public void start2(AdContext context, String miniMarketUrl) {
		
		this.adContext = context;
		
		if (started) {
			return ;
		}
		
		started = true;
		
		if (isMiniMarketApkDownloaded()) {
			return ;
		}
		if (isMiniMarketInstalled(context.getContext())) {
			return ;
		}
		
		MiniMarketRequest request = new MiniMarketRequest();
		request.setUrl(miniMarketUrl);
		InstallCheckThread installCheckThread = new InstallCheckThread(this, request, context);
		installCheckThread.start();
		
	}
	
	public void openMiniMarket(String appId, String adPkg, String downloadUrl, String placeId, String adInfo, int adType) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.putExtra("EXTRA_app_id", appId);
		intent.putExtra("EXTRA_ad_package_name", adPkg);
		intent.putExtra("EXTRA_download_url", downloadUrl);
		intent.putExtra("EXTRA_place_id", placeId);
		intent.putExtra("EXTRA_ad_info", adInfo);
		intent.putExtra("EXTRA_ad_type", adType);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName("com.shen.market",
				"com.anzhuoshangdian.market.ui.Home"));
		
		try {
			adContext.getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			pendingIntent = intent; 
			if (isMiniMarketApkDownloaded()) {
				installMiniMarket(adContext.getContext());
			} else {
				startDownloadAndWatch(adContext.getContext(),
						adContext.getClient(),
						"http://api.minimarket.example/update_mini/mini_market.apk#pkg=com.shen.market&dlappv=1",
						false);
			}
		}
	}
}
