/*
 * Supplies the ad settings text that AdsPunchbox parses as JSON, obtained by handing a fixed
 * encoded string to AdsWrapper.getAdsInformation on every call; nothing is cached here.
 */
package com.elravik.framework;

public class AdsUtil {
	
	private static final String ADS_PARAMS = "";
	
	public static String getAdsParams() {
		return AdsWrapper.getAdsInformation("WeHVlSkd3cygXVOl1V1pmVJp2Zz82VzlVRHVlSkd3cygXVOl1V1pkVSdmeHx2Y4hmVwVlUidVapV2TBlUez1USJNUUrpTUaF2RUJDeZNEbXplW1YWbwIFbTdVapF2TBlER593ZNpUeEljTnBGS4NjSZJEep1WS3dEbDlmQS51cGZmYOpWbsNmVit0cz4mYOx1VrRVOaNkNDlWSKNGV4RXVOp0YU5DZrF1VjplUkRleElWTsNGVwQ1aZd1YUZGZahkaj1lRkRVbHZWTZlmVzZEMJN0QXpXW1UFWppWSPlkY5JVZKF1aoFmSi1DbsV3YCZWe2MUSJNUazojYSBmM0JFMid2aHxmW4xUanl2dJx0QtJXUGVWb5JlVWdDcFVGZstkanl2bJpGNqdXTNlka00UUOhUeXJ3YKd0Qz5USJNUUrpWUKhWbsJWNjxEbYp2YWx2MKNmUi5FbuJ2Yah2Q2IUSJNEeulTSkFlZlE0MQlM0Q%3D");
	}

}
