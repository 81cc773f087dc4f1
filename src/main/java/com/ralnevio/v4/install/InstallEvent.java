package com.ralnevio.v4.install;

import android.content.Context;
import android.content.Intent;

class InstallEvent {
	/**
	 * These start null and 0; the caller fills them in after construction.
	 */
	Intent intent;
	Context context;
	int state;

	InstallEvent(InstallReceiver receiver) {
	}
}
