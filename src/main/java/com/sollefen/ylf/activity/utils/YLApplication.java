package com.sollefen.ylf.activity.utils;

import android.app.Application;

/**
 * Application-wide flag that marks an update download in progress; DownloadService clears it when
 * the download finishes or fails.
 */
public class YLApplication extends Application {
	// 是否正在下载新版本
	private boolean isDownload = false;

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}
}
