package com.ralnevio.recommend.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.data.RecommendDetail;

// Shows one recommended app, with a bottom bar whose download text starts its download.
public class AppDetailView extends LinearLayout {

	/**
	 * Left package-private for DetailClickListener, which is built with this view and is in the
	 * same package.
	 */
	final Context mContext;

	final RecommendDetail mDetail;

	final DetailBottomView mBottomView;

	public AppDetailView(Context context, RecommendDetail detail) {
		super(context);
		mContext = context;
		mDetail = detail;
		setOrientation(VERTICAL);
		TextView nameView = new TextView(context);
		nameView.setText(detail.getName());
		addView(nameView);
		mBottomView = new DetailBottomView(context);
		mBottomView.getDownloadText().setOnClickListener(new DetailClickListener(this));
		addView(mBottomView);
	}
}
