package com.ralnevio.engine;

public class PreDownloadData {
	/**
	 * 0 when the ad info had no numeric cad value.
	 */
	private final int cadType;
	/**
	 * Already URL-decoded; null when there was no append pair.
	 */
	private final String appendInfo;

	public PreDownloadData(int cadType, String appendInfo) {
		this.cadType = cadType;
		this.appendInfo = appendInfo;
	}

	public int getCadType() {
		return cadType;
	}

	public String getAppendInfo() {
		return appendInfo;
	}
}
