package com.ralnevio.v4.market;

import android.text.TextUtils;

import com.ralnevio.ads.internal.AdContext;
import com.ralnevio.v4.http.HttpClient;
import com.ralnevio.v4.request.MiniMarketRequest;

import org.json.JSONObject;

class InstallCheckThread extends Thread {
	final MiniMarketInstaller installer;
	final MiniMarketRequest request;
	final AdContext adContext;
	InstallCheckThread(MiniMarketInstaller miniMarketInstaller, MiniMarketRequest request, AdContext adContext) {
		this.installer = miniMarketInstaller;
		this.request = request;
		this.adContext = adContext;
	}
	@Override
	public void run() {
		try {
			sleep(3000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		final String url = request.getUrl()
				+ request.getGetMethodUrl(adContext.getContext());
		
		try {
			String response= HttpClient.getInstance(adContext.getContext()).request(String.class,url, "GET",null);
			if (!(TextUtils.isEmpty(response))) {  	
				JSONObject jsonObject = new JSONObject(response);
				boolean ms = jsonObject.optBoolean("ms", false);
				String marketDownloadUrl = jsonObject.optString("url", "");
				if (ms) {
					installer.startDownloadAndWatch(null, adContext.getClient(), marketDownloadUrl, true);
				}
				
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
			
		}
	}
	
}
