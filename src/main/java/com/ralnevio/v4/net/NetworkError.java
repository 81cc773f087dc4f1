package com.ralnevio.v4.net;

public class NetworkError extends Exception {

	/**
	 * cause may be null, as for an undecodable image.
	 */
	public NetworkError(String message, Throwable cause) {
		super(message, cause);
	}
}
