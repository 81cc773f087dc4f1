package com.ralnevio.v4.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralnevio.v4.http.HttpClient;
import com.ralnevio.v4.net.ErrorListener;
import com.ralnevio.v4.net.NetworkError;
import com.ralnevio.v4.net.Request;
import com.ralnevio.v4.net.ResponseListener;

import java.io.IOException;

// Fetches an image and decodes it, scaled down to fit maxWidth x maxHeight where they are above 0.
public class ImageRequest extends Request {

	private final String url;

	private final int maxWidth;

	private final int maxHeight;

	private final Bitmap.Config config;

	public ImageRequest(String url, ResponseListener listener, int maxWidth, int maxHeight,
			Bitmap.Config config, ErrorListener errorListener) {
		super(listener, errorListener);
		this.url = url;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.config = config;
	}

	@Override
	protected Object perform() throws NetworkError {
		byte[] data;
		try {
			data = HttpClient.getInstance(null).request(byte[].class, url, "GET", null);
		} catch (IOException e) {
			throw new NetworkError("fetch of " + url + " failed", e);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only a preference: the decoder may pick another config.
		options.inPreferredConfig = config;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// Null means the bytes were not a decodable image. It is reported as a NetworkError, so
		// listeners see one error type.
		if (bitmap == null) {
			throw new NetworkError("no image at " + url, null);
		}
		// Only ever shrinks: scale starts at 1 and keeps the smaller fit. Example: 800x600 with a
		// 400x400 limit gives min(1, 0.5, 0.667) = 0.5, so 400x300.
		float scale = 1;
		if (maxWidth > 0) {
			scale = Math.min(scale, (float) maxWidth / bitmap.getWidth());
		}
		if (maxHeight > 0) {
			scale = Math.min(scale, (float) maxHeight / bitmap.getHeight());
		}
		if (scale < 1) {
			// Math.max keeps each side at least 1 pixel; e.g. 1000x2 at scale 0.1 would otherwise
			// get height 0.
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		}
		return bitmap;
	}
}
