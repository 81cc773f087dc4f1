package com.ralnevio.v4.install;

class EventRunnable implements Runnable {
	private final InstallReceiver receiver;
	private final InstallEvent event;

	EventRunnable(InstallReceiver receiver, InstallEvent event) {
		this.receiver = receiver;
		this.event = event;
	}

	@Override
	public void run() {
		// Runs handleInstalled with the intent, context and state held in the event.
		receiver.handleInstalled(event.intent, event.context, event.state);
	}
}
