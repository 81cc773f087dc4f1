package com.ralnevio.data;

/**
 * Plain public fields; nothing here checks them, and the strings may be null.
 */
public class AppInfo {
	public String pkg;
	public String apk;
	public String vern;
	public int verc;
	public String appname;
	public long tms;
}
