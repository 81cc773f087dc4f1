package com.ralnevio.v4.image;

import android.graphics.Bitmap;

import com.ralnevio.v4.net.NetworkError;

import java.util.ArrayList;
import java.util.List;

// One request in flight and the containers that wait for its bitmap.
class ImageRequestEntry {

	/**
	 * Set on success, while error stays null; DeliveryRunnable tests error, not this.
	 */
	Bitmap responseBitmap;

	NetworkError error;

	/**
	 * Starts with the container that created the entry; later ones join through addContainer.
	 */
	final List<ImageContainer> containers = new ArrayList<ImageContainer>();

	ImageRequestEntry(ImageLoader loader, ImageRequest request, ImageContainer container) {
		containers.add(container);
	}

	void setError(NetworkError error) {
		this.error = error;
	}

	void addContainer(ImageContainer container) {
		containers.add(container);
	}
}
