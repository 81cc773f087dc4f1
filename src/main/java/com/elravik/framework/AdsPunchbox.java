/*
 * Adapts a third-party ad SDK to the InterfaceAds contract. showAds and hideAds read an ad kind
 * from Param1 (0 banner, 1 full screen, 2 more-app, 3 offer wall) and a slot index from Param2,
 * then dispatch to a per-kind show or hide method. Each show queues a hide of the same slot, then
 * on the main thread looks up that slot's settings in the JSON from AdsUtil.getAdsParams, builds
 * and loads the SDK object, and records it in a map keyed by slot. SDK callbacks are forwarded to
 * AdsWrapper.onAdsResult as numeric result codes, with mAdapter as the source.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.ralnevio.ads.AdRequest;
import com.ralnevio.ads.AdView;
import com.ralnevio.ads.InterstitialAd;
import com.ralnevio.ads.MoreGameAd;
import com.ralnevio.ads.OfferWallAd;
import com.ralnevio.exception.PBException;
import com.ralnevio.listener.AdListener;
import com.ralnevio.listener.PointsChangeListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsPunchbox implements InterfaceAds{

    private static final String LOG_TAG = "AdsPunchbox";

       
    
    //constants
    private static final String PLUGIN_VERSION  = "2.0.7_5.3.5";
    private static final String SDK_VERSION     = "5.3.5"; 
    private static final String PLUGIN_ID       = "24";
    /**
     * Only the presence of each key matters: isAdTypeSupported checks the key with isNull, and the
     * values are never read.
     */
    private static final String SUPPORTFUNCTION_STRING = "{\"AD_TYPE_BANNER\":\"\",\"AD_TYPE_FULLSCREEN\":\"\",\"AD_TYPE_MOREAPP\":\"\",\"AD_TYPE_OFFERWALL\":\"\"}";
    

    // LogE.
	protected void LogE(String msg, Exception e) {
		// A null exception selects the two-argument overload, so callers may pass null when there
		// is no exception to attach.
		if (e == null) {
			PluginHelper.LogE(LOG_TAG, msg);
		} else {
			PluginHelper.LogE(LOG_TAG, msg, e);
		}
	}

	// LogD.
	protected void LogD(String msg) {
		// Any failure while logging is reported through LogE instead of reaching the caller.
		try {
			PluginHelper.LogD(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}
	
	/**
	 * Both statics are set by the constructor, so the most recently constructed instance supplies
	 * the Activity for every SDK object and is the source in every result callback.
	 */
	private static Activity mContext = null;
	private static AdsPunchbox mAdapter = null;
	/**
	 * Obtained lazily by showBannerAd; hideBannerAd removes views only once it has been set.
	 */
	private WindowManager mWm = null;
	/**
	 * The three maps are keyed by the Param2 slot index and hold at most one live SDK object per
	 * slot for each kind.
	 */
	private Map<Integer, AdView> mapBanner = new HashMap<Integer, AdView>();
	private Map<Integer, InterstitialAd> mapInterstitial = new HashMap<Integer, InterstitialAd>();
	/**
	 * There is a single offer wall rather than one per slot; it is created by showOfferWallAd, or
	 * by queryPoints if none exists yet.
	 */
	private OfferWallAd offerWallView = null;
	private Map<Integer, MoreGameAd> mapMoreGameAd = new HashMap<Integer, MoreGameAd>();
	
	
	// init function.
    public AdsPunchbox(Context context) {
    	// The cast throws ClassCastException if the context is not an Activity.
    	mContext = (Activity) context;
        mAdapter = this;
    }
    
    @Override
    public void setDebugMode(boolean debug) {
        LogD("setDebugMode(" + debug + ") invoked! it is not used.");
    }

    
    @Override
    public String getSDKVersion() {
        LogD("getPluginVersion() invoked!");
        return SDK_VERSION;
    }
    
    @Override
    public String getPluginVersion() {
        LogD("getPluginVersion() invoked!");
        return PLUGIN_VERSION;
    }
    
    @Override
    public void showAds(JSONObject devInfo) {
    	// devInfo is dereferenced before the try block, so a null devInfo throws out of this
    	// method instead of being logged.
    	LogD("showAds(" + devInfo.toString() + ")invoked!");
    	try {
    		// A missing or non-integer key throws JSONException, which is caught below and only
    		// logged, so no ad is shown.
    		int adsType = devInfo.getInt("Param1");
    		int idx = devInfo.getInt("Param2");
    		
    		// The name is used as the top-level key when the show method looks up this slot's
    		// settings.
    		String adsTypeName = "";
    		switch (adsType) {
			case 3:
				adsTypeName = "OfferWall";
				showOfferWallAd(adsTypeName, idx);
				break;
			case 0:
				adsTypeName = "Banner";
				showBannerAd(adsTypeName, idx);
				break;
			case 1:
				adsTypeName = "FullScreen";
				showFullScreenAd(adsTypeName, idx);
				break;
			case 2:
				adsTypeName = "MoreAPP";
				showMoreAppAd(adsTypeName, idx);
				break;
			// Unknown kinds are ignored without any callback.
			default:
				break;
			}
		} catch (Exception e) {
			LogE("Error when show Ads ",e);
		}
    }
    
    @Override
    public void hideAds(JSONObject devInfo) {
    	LogD("hideAds(" + devInfo.toString() + ")invoked!");
    	try {
    		int adsType = devInfo.getInt("Param1");
    		int idx = devInfo.getInt("Param2");
    		
    		// The offer wall ignores idx because only one can exist at a time.
    		switch (adsType) {
			case 3:
				hideOfferWallAd();
				break;
			case 0:
				hideBannerAd(idx);
				break;
			case 1:
				hideFullScreenAd(idx);
				break;
			case 2:
				hideMoreAppAd(idx);
				break;
			default:
				break;
			}
			
		} catch (Exception e) {
			LogE("Error when hide Ads ",e);
		}
    }
    
    @Override
    public void preloadAds(JSONObject devInfo) {
    	LogD("preloadAds(" + devInfo.toString() + ")invoked!");
    	LogD("preloadAds is not supported  in punchbox Ads");
    	
    }
    
    @Override
    public void spendPoints(int points) 
    {
        LogD("Punchbox Ads not support spend points");
    }
    
    @Override
    public float queryPoints()
    {
        LogD("queryPoints invoked!");
        float ret = 0.0f;
        try {
			// If no offer wall exists, one is created and loaded without listeners, and points are
			// queried right away; any exception leaves the result at 0.0f.
			if (offerWallView == null) {
				offerWallView = new OfferWallAd(mContext);
				AdRequest request = new AdRequest();
				offerWallView.loadAd(request);
			}
			ret= (float) offerWallView.queryPoints();
			LogD("queryPoints" + ret);
		} catch (Exception e) {
			LogE("queryPoints error ",e);
		}
        return ret;
    }
    
	private void showBannerAd(final String typeName,final int idx) {
		
		// Queues removal of any banner already in this slot ahead of the show task posted below.
		hideBannerAd(idx);
		
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// Defaults used when settings are missing or unreadable: no unit id, position 0,
				// and a request interval of 30.
				String unitId = null;
				int pos = 0;
				int interval = 30;
				try {
					JSONObject jsonObject = getAdsParamWithTypeAndIdx(typeName, idx);
					if (jsonObject != null) {
						if (!jsonObject.isNull("PBBannerUnitId")) {
							unitId = jsonObject.getString("PBBannerUnitId");
						}
						if (!jsonObject.isNull("PBBannerPos")) {
							String posName = jsonObject.getString("PBBannerPos");
							pos = getPos(posName);
						}
						if (!jsonObject.isNull("PBBannerRequestInterval")) {
							interval = jsonObject.getInt("PBBannerRequestInterval");
						}
					}
				} catch (Exception e) {
					LogE("Error during get parameters", e);
				}
				
				// The banner is built even when no unit id was found.
				AdView bannerView = new AdView(mContext,unitId);
				if (bannerView != null) {
					AdRequest request = new AdRequest();
					bannerView.setAdListener(new AdListener() {
						
						@Override
						public void onReceiveAd() {
							LogD("PunchboxAds onReceiveAd invoked");
							AdsWrapper.onAdsResult(mAdapter, 0, "Ads request received success!");
						}
						
						@Override
						public void onPresentScreen() {
							LogD("PunchboxAds ads shown");
							AdsWrapper.onAdsResult(mAdapter, 1, "Ad view shown");
						}
						
						@Override
						public void onFailedToReceiveAd(PBException error) {
							// Only SDK error 2001 becomes result code 5; every other error becomes
							// 6. For example, error 2001 with message m reports code 5 and the
							// text "code:2001,msg:m".
							int errorNo = 6;
							String errorMsg = error.getMessage();
							int errorCode = error.getErrorCode();
							switch (errorCode) {
							case 2001:
								errorNo = 5;
								break;

							default:
								break;
							}
							
							LogD("failed to receive ad : " + errorCode +" , "+ errorMsg );
							AdsWrapper.onAdsResult(mAdapter, errorNo, "code:"+ errorCode + ",msg:" + errorMsg);
						}
						
						@Override
						public void onDismissScreen() {
							LogD("PunchboxAds ads dismissed");
							AdsWrapper.onAdsResult(mAdapter, 2, "Ad view dismissed");
						}
					});
					bannerView.setRequestInterval(interval);
					bannerView.loadAd(request);
					
					// Fetched once and kept, so hideBannerAd later removes views from the same
					// WindowManager they were added to.
					if (mWm == null) {
						mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
					}
					
					//添加广告View
					try {
						LogD("banner pos: " + String.valueOf(pos));
						// pos is the code from getPos, 0 to 6, and AdsWrapper uses it to place
						// the view.
						AdsWrapper.addAdView(mWm,bannerView, pos);
					} catch (Exception e) {
						LogE("showBannerAd error",e);
					}
					
					
				}
				// The banner is recorded even if adding the view failed, so a later hide still
				// destroys it.
				mapBanner.put(idx, bannerView);
			}
		});
	}
	
	private void hideBannerAd(final int idx) {
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// If nothing is stored for this slot, the task does nothing. A failed removeView
				// is only logged, and the banner is still destroyed and dropped from the map.
				AdView bannerView = mapBanner.get(idx);
				if (bannerView != null) {
					//移除广告View
					if (mWm != null) {
						try {
							mWm.removeView(bannerView);
						} catch (Exception e) {
							LogE("hideBannerAd",e);
						}
					}
					bannerView.destroy();
					mapBanner.remove(idx);
				}
				
			}
		});
	}
	
	private void showFullScreenAd(final String typeName,final int idx) {
		
		hideFullScreenAd(idx);
		
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				String unitId = null;
				String closeMode = null;
				// A display time of 0 or less is never passed to the SDK, so the SDK's own default
				// stays in effect.
				int displayTime = 0;
				
				
				try {
					JSONObject jsonObject = getAdsParamWithTypeAndIdx(typeName, idx);
					if (jsonObject != null) {
						if (!jsonObject.isNull("PBFullScreenUnitId")) {
							unitId = jsonObject.getString("PBFullScreenUnitId");
						}
						if (!jsonObject.isNull("PBFullScreenCloseMode")) {
							closeMode = jsonObject.getString("PBFullScreenCloseMode");
						}
						if (!jsonObject.isNull("PBFullScreenDisplayTime")) {
							displayTime = jsonObject.getInt("PBFullScreenDisplayTime");
						}
					}
				} catch (Exception e) {
					LogE("Error during get parameters", e);
				}
				
				InterstitialAd fullView = new InterstitialAd(mContext);
				
				fullView.donotReloadAfterClose();
				
				if (fullView != null) {
					AdRequest request = new AdRequest();
					
					fullView.setPlacementID(unitId);
					// Only the three exact configured strings set close modes 1, 2 and 3; any
					// other value leaves the SDK default.
					if (closeMode != null) {
						if (closeMode.equals("关闭按钮模式")) {
							fullView.setCloseMode(1);
						}else if (closeMode.equals("倒计时模式")) {
							fullView.setCloseMode(2);
						}else if (closeMode.equals("倒计时和关闭按钮同时存在")) {
							fullView.setCloseMode(3);
						}
					}
					if (displayTime>0) {
						fullView.setDisplayTime(displayTime);
					}
					
					
					fullView.setAdListener(new AdListener() {
						
						@Override
						public void onReceiveAd() {
							LogD("PunchboxAds onReceiveAd invoked");
							
							// The ad is looked up in the map rather than through fullView. It is
							// shown only if the slot holds an ad when the callback fires, so a
							// slot that a hide has already cleared shows nothing.
							InterstitialAd interstitialAd = mapInterstitial.get(idx);
							
							// 显示插屏广告

							if (interstitialAd != null) {
								try {
									interstitialAd.showFloatView(mContext);
								} catch (PBException e) {
									e.printStackTrace();
								}
							}
							AdsWrapper.onAdsResult(mAdapter, 0, "Ads request received success!");
							
						}
						
						@Override
						public void onPresentScreen() {
							LogD("PunchboxAds ads shown");
							AdsWrapper.onAdsResult(mAdapter, 1, "Ad view shown");
						}
						
						@Override
						public void onFailedToReceiveAd(PBException error) {
							LogD("failed to receive ad : " + error.toString());
							int errorNo = 6;
							String errorMsg = error.getMessage();
							int errorCode = error.getErrorCode();
							switch (errorCode) {
							case 2001:
								errorNo = 5;
								break;

							default:
								break;
							}
							
							LogD("failed to receive ad : " + errorCode +" , "+ errorMsg );
							AdsWrapper.onAdsResult(mAdapter, errorNo, "code:"+ errorCode + ",msg:" + errorMsg);
						}
						
						@Override
						public void onDismissScreen() {
							LogD("PunchboxAds ads dismissed");
							AdsWrapper.onAdsResult(mAdapter, 2, "Ad view dismissed");
						}
					});
					fullView.loadAd(request);
					// The map entry is written after loadAd, and the onReceiveAd lookup above
					// depends on it.
					mapInterstitial.put(idx, fullView);
				}
			}
		});
	}
	
	private void hideFullScreenAd(final int idx) {
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// Destroys and forgets the slot's ad; an empty slot is a no-op.
				InterstitialAd fullView = mapInterstitial.get(idx);
				if (fullView != null) {
					fullView.destroy();
					mapInterstitial.remove(idx);
				}
			}
		});
	}
	
	private void showMoreAppAd(final String typeName,final int idx) {
		
		hideMoreAppAd(idx);
		
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				String unitId = null;
				// Scale defaults to 1 when the settings omit PBMoreAPPScale.
				float scale = 1;
				
				try {
					JSONObject jsonObject = getAdsParamWithTypeAndIdx(typeName, idx);
					if (jsonObject != null) {
						if (!jsonObject.isNull("PBMoreAPPUnitId")) {
							unitId = jsonObject.getString("PBMoreAPPUnitId");
						}
						if (!jsonObject.isNull("PBMoreAPPScale")) {
							scale = (float) jsonObject.getDouble("PBMoreAPPScale");
						}
					}
				} catch (Exception e) {
					LogE("Error during get parameters", e);
				}
				
				MoreGameAd moreAppView = new MoreGameAd(mContext);
				if (moreAppView != null) {
					AdRequest request = new AdRequest();
					
					// Final copies let the anonymous listener capture the values read from the
					// settings.
					final String curUnitId = unitId;
					final float curScale = scale;
					
					moreAppView.setAdListener(new AdListener() {
						
						@Override
						public void onReceiveAd() {
							LogD("PunchboxAds onReceiveAd invoked");
							
							// As with the full-screen ad, the view is taken from the map and shown
							// only when the SDK reports it ready.
							MoreGameAd moreAppView = mapMoreGameAd.get(idx);
							if (moreAppView != null) {
								if (moreAppView.isReady()) {
									try {
										moreAppView.showFloatView(mContext, curScale, curUnitId);
									} catch (PBException e) {
										e.printStackTrace();
									}
									
								}
							}

							AdsWrapper.onAdsResult(mAdapter, 0, "Ads request received success!");
						}
						
						@Override
						public void onPresentScreen() {
							LogD("PunchboxAds ads shown");
							AdsWrapper.onAdsResult(mAdapter, 1, "Ad view shown");
						}
						
						@Override
						public void onFailedToReceiveAd(PBException error) {
							int errorNo = 6;
							String errorMsg = error.getMessage();
							int errorCode = error.getErrorCode();
							switch (errorCode) {
							case 2001:
								errorNo = 5;
								break;

							default:
								break;
							}
							
							LogD("failed to receive ad : " + errorCode +" , "+ errorMsg );
							AdsWrapper.onAdsResult(mAdapter, errorNo, "code:"+ errorCode + ",msg:" + errorMsg);
						}
						
						@Override
						public void onDismissScreen() {
							LogD("PunchboxAds ads dismissed");
							AdsWrapper.onAdsResult(mAdapter, 2, "Ad view dismissed");
						}
					});
					moreAppView.loadAd(request);
					
					// Recorded after loadAd, so the slot holds this view once loading has been
					// requested.
					mapMoreGameAd.put(idx, moreAppView);
				}
			}
		});
	}
	
	private void hideMoreAppAd(final int idx) {
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// Destroys and forgets the more-app view in this slot; an empty slot is a no-op.
				MoreGameAd moreAppView = mapMoreGameAd.get(idx);
				if (moreAppView != null) {
					moreAppView.destroy();
					mapMoreGameAd.remove(idx);
				}
			}
		});
	}
	
	private void showOfferWallAd(final String typeName,final int idx) {
		
		// Unlike the other hides, this runs at once on the calling thread rather than being
		// queued.
		hideOfferWallAd();
		
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				String unitId = null;
				float scale = 1;
				
				try {
					JSONObject jsonObject = getAdsParamWithTypeAndIdx(typeName, idx);
					if (jsonObject != null) {
						if (!jsonObject.isNull("PBOfferWallUnitId")) {
							unitId = jsonObject.getString("PBOfferWallUnitId");
						}
						if (!jsonObject.isNull("PBOfferWallScale")) {
							scale = (float) jsonObject.getDouble("PBOfferWallScale");
						}
					}
				} catch (Exception e) {
					LogE("Error during get parameters", e);
				}
				
				final String curUnitId = unitId;
				final float curScale = scale;
				
				// Replaces the single offer wall regardless of idx; idx is used only to pick the
				// settings entry.
				offerWallView = new OfferWallAd(mContext);
				AdRequest request = new AdRequest();
				offerWallView.setAdListener(new AdListener() {
					
					@Override
					public void onReceiveAd() {
						LogD("PunchboxAds onReceiveAd invoked");
						try {
							// Reads the field, not a local, so it shows whichever offer wall the
							// field holds when the callback fires.
							offerWallView.showFloatView(mContext,curScale,curUnitId);
						} catch (PBException e) {
						    LogE("offerWallView.showFloatView error ",e);
						}
						AdsWrapper.onAdsResult(mAdapter, 0, "Ads request received success!");
						
					}
					
					@Override
					public void onPresentScreen() {
						LogD("PunchboxAds ads shown");
						AdsWrapper.onAdsResult(mAdapter, 1, "Ad view shown");
					}
					
					@Override
					public void onFailedToReceiveAd(PBException error) {
						int errorNo = 6;
						String errorMsg = error.getMessage();
						int errorCode = error.getErrorCode();
						switch (errorCode) {
						case 2001:
							errorNo = 5;
							break;

						default:
							break;
						}
						
						LogD("failed to receive ad : " + errorCode +" , "+ errorMsg );
						AdsWrapper.onAdsResult(mAdapter, errorNo, "code:"+ errorCode + ",msg:" + errorMsg);
					}
					
					@Override
					public void onDismissScreen() {
						LogD("PunchboxAds ads dismissed");
						AdsWrapper.onAdsResult(mAdapter, 2, "Ad view dismissed");
					}
				});
				
				offerWallView.setPointsChangeListener(new PointsChangeListener() {
					
					@Override
					public void onPointsChanged(double points) {
						// Points changes are reported as code 7 with the value as text; for
						// example 12.5 is sent as "12.5".
						AdsWrapper.onAdsResult(mAdapter, 7, String.valueOf(points));
						
					}
				});
				
				offerWallView.loadAd(request);
			}
		});	
	}
	
	private void hideOfferWallAd() {
		
		// Clearing the field makes the next queryPoints or showOfferWallAd build a new offer wall.
		if (offerWallView != null) {
			offerWallView.destroy();
			offerWallView = null;
		}
	}
	
    private JSONObject getAdsParamWithTypeAndIdx(String typeName,int idx) {
		
		JSONObject res = null;
		
		try {
			
			// The full settings string is parsed again on every call, so each lookup reflects what
			// getAdsParams currently returns.
			JSONObject jsonObject = new JSONObject(AdsUtil.getAdsParams());
			
			if (!jsonObject.isNull(typeName)) {
				JSONArray jsonArray = jsonObject.getJSONArray(typeName);
				
				if (jsonArray != null) {
					// Slot indices are 1-based: idx 1 reads array element 0. An idx of 0 or less
					// gives null, and so does an idx past the end, because isNull is true for an
					// index out of range.
					if (idx - 1 > -1 ) {
						if (!jsonArray.isNull(idx - 1)) {
							res = jsonArray.getJSONObject(idx - 1);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any parse or type error yields null, and callers then fall back to their default
			// settings.
			LogE("getAdsParamWithTypeAndIdx error ",e);
		}
		return res;
	}
    
    @Override
    public boolean isAdTypeSupported(int adType) {
    	boolean ret = false;
		// A type that AdsWrapper cannot name returns false without parsing the table.
		String nameString = AdsWrapper.getAdNameWithType(adType);
		if (nameString != null) {
			try {				
				JSONObject object = new JSONObject(SUPPORTFUNCTION_STRING);
				if (!object.isNull(nameString)) {
					ret = true;
				}
			} catch (JSONException e) {
				LogE("isAdTypeSupported error ",e);
			}
		}
    	
    	return ret;
    }
    
    private int getPos(String posName) {
		
		// A null or unrecognised name maps to 0, the same code as "center".
		int pos = 0;
		if (posName != null) {
			if (posName.equals("center")) {
				pos = 0;
			}else if (posName.equals("top-middle")) {
				pos = 1;
			}else if (posName.equals("top-left")) {
				pos = 2;
			}else if (posName.equals("top-right")) {
				pos = 3;
			}else if (posName.equals("bottom-middle")) {
				pos = 4;
			}else if (posName.equals("bottom-left")) {
				pos = 5;
			}else if (posName.equals("bottom-right")) {
				pos = 6;
			}
		}
    	return pos;
	}
    
}
