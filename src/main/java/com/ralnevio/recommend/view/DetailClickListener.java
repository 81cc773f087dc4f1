package com.ralnevio.recommend.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralnevio.engine.DownloadEngine;
import com.ralnevio.recommend.util.RecommendLogic;
import com.ralnevio.recommend.util.RecommendUtils;
import com.ralnevio.util.FileUtils;
import com.ralnevio.util.PBLog;

import java.io.File;

class DetailClickListener implements View.OnClickListener {
	final AppDetailView detailView;

	DetailClickListener(AppDetailView detailView) {
		this.detailView = detailView;
	}

	@Override
	public void onClick(View view) {
		Intent intent = RecommendUtils.getStartIntent(detailView.mContext,
				detailView.mDetail.getPackname());
		if (intent != null) {
			detailView.mContext.startActivity(intent);
		} else {
			CharSequence percentString = detailView.mBottomView.getDownloadText().getText().subSequence(detailView.mBottomView.getDownloadText().length()-1, detailView.mBottomView.getDownloadText().length());
			if ("%".equals(percentString)) { // a download is already in progress
				PBLog.i("ADdetailview "+detailView.mBottomView.getDownloadText().getText());
			} else {
				String adinfor = RecommendUtils
						.genRecommendDetailAdInfor(detailView.mDetail);
				if (RecommendUtils.isDownloaded(
						detailView.mContext,
						detailView.mDetail.getDownurl())) {
					RecommendUtils.sendClickLog(
							detailView.mContext, adinfor);
					File destFile = new File(FileUtils.getDownloadDir()
							+ File.separator
							+ Uri.decode(Uri
									.parse(detailView.mDetail
											.getDownurl())
									.getLastPathSegment()));
					RecommendUtils.startInstallActivity(
							detailView.mContext, destFile);
				} else {
					Intent resultIntent = new Intent();

					resultIntent.putExtra("packageName",
							detailView.mDetail.getPackname());
					resultIntent.putExtra("progress", 0);
					((Activity) detailView.mContext)
							.setResult(1001, resultIntent);
					RecommendUtils.sendClickLog(
							detailView.mContext, adinfor);
					
					if (detailView.mBottomView.getDownloadText().getText().toString().equals("极速下载")) {
						detailView.mBottomView.updateProgress(0);
					}
					RecommendLogic logic = new RecommendLogic();
					DownloadEngine.getInstance(detailView.mContext, 
							logic.getMainHandler()).startDownload(
									RecommendUtils.genDownloadUrlInfor(
											detailView.mDetail.getDownurl(),
											detailView.mDetail.getPackname(),
											detailView.mDetail.getVersionCode()),
											RecommendUtils.genRecommendDetailAdInfor(detailView.mDetail));
				}
			}
		}
	}
}
