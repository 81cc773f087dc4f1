package com.ralnevio.v4.image;

// Hands each ready request's bitmap or error to its containers' listeners on the main thread.
class DeliveryRunnable implements Runnable {

	private final ImageLoader loader;

	DeliveryRunnable(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		for (ImageRequestEntry entry : loader.readyRequests.values()) {
			for (ImageContainer container : entry.containers) {
				if (entry.error == null) {
					container.bitmap = entry.responseBitmap;
					// isImmediate is false: the bitmap came from a finished request.
					container.listener.onResponse(container, false);
				} else {
					container.listener.onErrorResponse(entry.error);
				}
			}
		}
		// Cleared only once every container has been told.
		loader.readyRequests.clear();
		loader.dispatchRunnable = null;
	}
}
