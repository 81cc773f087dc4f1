package com.ralnevio.v4.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.ralnevio.v4.net.NetworkError;
import com.ralnevio.v4.net.RequestQueue;

import java.util.HashMap;

public class ImageLoader {
	private final RequestQueue requestQueue;

	private final ImageCache imageCache;

	private int delayMillis = 100;

	final HashMap<String, ImageRequestEntry> pendingRequests = new HashMap<String, ImageRequestEntry>();

	final HashMap<String, ImageRequestEntry> readyRequests = new HashMap<String, ImageRequestEntry>();

	private final Handler mainHandler = new Handler(
			Looper.getMainLooper());

	Runnable dispatchRunnable;

	public ImageLoader(RequestQueue requestQueue, ImageCache imageCache) {
		this.requestQueue = requestQueue;
		this.imageCache = imageCache;
	}

	private static String buildCacheKey(String url, int maxWidth, int maxHeight) {
		StringBuilder sb = new StringBuilder(url.length() + 12).append("#W")
				.append(maxWidth).append("#H").append(maxHeight).append(url);
		return sb.toString();
	}

	private void checkMainThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException(
					"ImageLoader must be invoked from the main thread.");
		}
	}

	void deliverBitmap(String cacheKey, Bitmap bitmap) {
		imageCache.putBitmap(cacheKey, bitmap);
		ImageRequestEntry entry = pendingRequests.remove(cacheKey);
		if (entry != null) {
			entry.responseBitmap = bitmap;
			enqueueDelivery(cacheKey, entry);
		}
	}

	void deliverError(String cacheKey, NetworkError error) {
		ImageRequestEntry entry = pendingRequests.remove(cacheKey);
		if (entry != null) {
			entry.setError(error);
			enqueueDelivery(cacheKey, entry);
		}
	}

	// Batches finished requests and delivers them on the main thread after a short delay.
	 private void enqueueDelivery(String cacheKey, ImageRequestEntry entry) {
		 readyRequests.put(cacheKey,entry);
		 if(dispatchRunnable==null){
		 dispatchRunnable=new DeliveryRunnable(this);
		 mainHandler.postDelayed(dispatchRunnable, delayMillis);
		 }
		 }

	public ImageContainer get(String requestUrl,ImageLoadListener
			imageListener,int maxWidth,int maxHeight){
		checkMainThread();
		String cacheKey=buildCacheKey(requestUrl,maxWidth,maxHeight);
		Bitmap bitmap=imageCache.getBitmap(cacheKey);
		ImageContainer imageContainer;
		if(bitmap!=null){
		imageContainer=new ImageContainer(this,bitmap,requestUrl,null,null);
		imageListener.onResponse(imageContainer,true);
		} else{
		imageContainer=new ImageContainer(this,
					null,requestUrl,cacheKey,imageListener);
		imageListener.onResponse(imageContainer,true);
		ImageRequestEntry entry=pendingRequests.get(cacheKey);
		if(entry!=null)entry.addContainer(imageContainer);
		else{
		ImageRequest newRequest=new ImageRequest(requestUrl,new ImageResponseListener
					(this,cacheKey),maxWidth,maxHeight,Bitmap.Config.RGB_565,new ImageErrorListener(this,cacheKey));
		requestQueue.add(newRequest);
		pendingRequests.put(cacheKey,new ImageRequestEntry(this,newRequest,imageContainer));
		}
		}
		return imageContainer;
		}
}
