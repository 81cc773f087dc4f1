package com.ralnevio.recommend.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

// The bottom bar of an app detail view, with its download text.
class DetailBottomView extends LinearLayout {

	private final TextView downloadText;

	DetailBottomView(Context context) {
		super(context);
		downloadText = new TextView(context);
		// Shown until updateProgress replaces it.
		downloadText.setText("极速下载");
		addView(downloadText);
	}

	TextView getDownloadText() {
		return downloadText;
	}

	void updateProgress(int progress) {
		// Shows progress as given, e.g. 42 as "42%"; nothing clamps it to 0 to 100.
		downloadText.setText(progress + "%");
	}
}
