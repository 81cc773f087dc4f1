package com.ralnevio.data;

// One recommended app, as an app detail view shows it.
public class RecommendDetail {
	private final String name;
	private final String packname;
	private final String downurl;
	private final int versionCode;
	private final String adId;
	private final String placeId;

	/**
	 * Immutable once built. adId, placeId and versionCode make up the ad info that
	 * RecommendUtils.genRecommendDetailAdInfor builds.
	 */
	public RecommendDetail(String name, String packname, String downurl, int versionCode,
			String adId, String placeId) {
		this.name = name;
		this.packname = packname;
		this.downurl = downurl;
		this.versionCode = versionCode;
		this.adId = adId;
		this.placeId = placeId;
	}

	public String getName() {
		return name;
	}

	public String getPackname() {
		return packname;
	}

	public String getDownurl() {
		return downurl;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getAdId() {
		return adId;
	}

	public String getPlaceId() {
		return placeId;
	}
}
