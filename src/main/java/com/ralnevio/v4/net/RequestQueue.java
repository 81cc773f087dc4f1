package com.ralnevio.v4.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs each request on a background thread and hands its result or error to its listener on
// the main thread.
public class RequestQueue {

	/**
	 * A cached pool adds a thread whenever all are busy, so every request starts at once, with no
	 * limit.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public RequestQueue() {
	}

	public void add(final Request request) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Only NetworkError reaches errorListener; any other exception from perform
					// ends the task without a listener being called.
					final Object response = request.perform();
					// Both listeners are called on the main thread.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							request.responseListener.onResponse(response);
						}
					});
				} catch (final NetworkError error) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							request.errorListener.onErrorResponse(error);
						}
					});
				}
			}
		});
	}
}
