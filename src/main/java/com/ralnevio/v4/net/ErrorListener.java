package com.ralnevio.v4.net;

public interface ErrorListener {

	/**
	 * RequestQueue calls this on the main thread.
	 */
	void onErrorResponse(NetworkError error);
}
