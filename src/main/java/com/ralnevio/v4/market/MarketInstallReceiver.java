package com.ralnevio.v4.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.engine.AppConstants;

// Once the mini market is installed, starts what was waiting for it.
class MarketInstallReceiver extends BroadcastReceiver {

	private final MiniMarketInstaller installer;

	MarketInstallReceiver(MiniMarketInstaller installer) {
		this.installer = installer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the mini market's own install counts; other added packages leave the receiver
		// registered.
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
				&& AppConstants.PACKAGE_NAME.equals(intent.getData().getSchemeSpecificPart())) {
			if (installer.pendingIntent != null) {
				context.startActivity(installer.pendingIntent);
				// Cleared so the waiting screen starts at most once.
				installer.pendingIntent = null;
			}
			// Unregistered after the first match, so waiting again needs a new registration.
			context.unregisterReceiver(this);
		}
	}
}
