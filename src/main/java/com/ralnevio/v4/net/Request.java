package com.ralnevio.v4.net;

// A request that RequestQueue runs: perform gives its result or throws its NetworkError.
public abstract class Request {

	final ResponseListener responseListener;

	final ErrorListener errorListener;

	protected Request(ResponseListener responseListener, ErrorListener errorListener) {
		this.responseListener = responseListener;
		this.errorListener = errorListener;
	}

	/**
	 * Runs on a background thread. Return the result, or throw NetworkError to reach
	 * errorListener.
	 */
	protected abstract Object perform() throws NetworkError;
}
