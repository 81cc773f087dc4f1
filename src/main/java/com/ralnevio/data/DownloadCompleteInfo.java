package com.ralnevio.data;

public class DownloadCompleteInfo {
	/**
	 * Null when the url had no fragment; the store keys its rows on this.
	 */
	public String packageName;
	// The apk's full path.
	public String fileName;
	public String adInfo;

	public DownloadCompleteInfo(String packageName, String fileName, String adInfo) {
		this.packageName = packageName;
		this.fileName = fileName;
		this.adInfo = adInfo;
	}
}
