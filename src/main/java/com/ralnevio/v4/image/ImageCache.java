package com.ralnevio.v4.image;

import android.graphics.Bitmap;

// The caller's bitmap cache, handed in through ImageLoader's constructor.
public interface ImageCache {

	Bitmap getBitmap(String key);

	void putBitmap(String key, Bitmap bitmap);
}
