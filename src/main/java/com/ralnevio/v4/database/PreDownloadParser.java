package com.ralnevio.v4.database;

import com.ralnevio.engine.PreDownloadData;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PreDownloadParser {

	private final Map<String, String> pairs = new HashMap<String, String>();

	// Splits the "key=value&..." ad info into its pairs.
	public void prepare(String adInfo) {
		pairs.clear();
		// A pair with no "=" or with an empty key is dropped, and a repeated key keeps its last
		// value. Example: "cad=2&x&=1" gives {cad=2}.
		for (String pair : adInfo.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				pairs.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
	}

	/**
	 * prepare must run first; this reads its pairs.
	 */
	public PreDownloadData parse(String adInfo) {
		int cadType = 0;
		try {
			// A missing cad passes null to parseInt, which also throws NumberFormatException, so
			// it too yields 0.
			cadType = Integer.parseInt(pairs.get("cad"));
		} catch (NumberFormatException e) {
			cadType = 0;
		}
		String append = pairs.get("append");
		return new PreDownloadData(cadType,
				append == null ? null : URLDecoder.decode(append, StandardCharsets.UTF_8));
	}
}
