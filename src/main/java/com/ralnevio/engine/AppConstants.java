package com.ralnevio.engine;

/**
 * MarketInstallReceiver matches added-package broadcasts against PACKAGE_NAME.
 */
public class AppConstants {

	// The mini market's package.
	public static final String PACKAGE_NAME = "com.shen.market";
}
