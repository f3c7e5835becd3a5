/*
 * Downloads the update package on a worker thread once a bound client calls start on the binder,
 * writing it to external storage and posting progress through a main-thread Handler. The Handler
 * passes each progress value and the final "finish" text to every registered callback; a failure
 * message skips the callbacks. After "finish" it also starts the system installer. On finish and
 * on failure it clears the application's downloading flag and stops the service. Callbacks should
 * be added before start, or they miss values already sent.
 */
package com.sollefen.ylf.activity.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.sollefen.ylf.activity.MainTabActivity;
import com.sollefen.ylf.activity.tool.MyLog;
import com.sollefen.ylf.activity.utils.YLApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载新版本安装包：进度（Integer）与 "finish" 回调给绑定者，完成后交给系统安装
 */
public class DownloadService extends Service {
	// 与 update.txt 同在服务器的 version 目录
	private static final String APK_URL = "http://server.example/version/update.apk";
	private static final String APK_NAME = "update.apk";
	private DownloadBinder binder = new DownloadBinder();
	/**
	 * Read in handleMessage on every progress step; callbacks added later receive only later
	 * values.
	 */
	private List<MainTabActivity.ICallbackResult> callbacks = new ArrayList<MainTabActivity.ICallbackResult>();
	private File apkFile;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class DownloadBinder extends Binder {
		public void addCallback(MainTabActivity.ICallbackResult callback) {
			callbacks.add(callback);
		}

		public void start() {
			new Thread() {
				@Override
				public void run() {
					download();
				}
			}.start();
		}
	}

	private void download() {
		try {
			apkFile = new File(Environment.getExternalStorageDirectory(), APK_NAME);
			HttpURLConnection conn = (HttpURLConnection) new URL(APK_URL).openConnection();
			conn.setConnectTimeout(120000);
			conn.setReadTimeout(120000);
			// This is -1 when the server sends no length; progress then stays 0 until "finish".
			int size = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buffer = new byte[1024];
			int has = 0;
			int n;
			int last = -1;
			while ((n = is.read(buffer)) != -1) {
				fos.write(buffer, 0, n);
				has += n;
				// has * 100L is computed as a long so files over about 21 MB do not overflow int;
				// e.g. 512000 of 2048000 bytes gives 25.
				int progress = size > 0 ? (int) (has * 100L / size) : 0;
				// Only a change of whole percent is posted, so any download sends at most 101
				// progress messages instead of one per 1 KB read.
				if (progress != last) {
					last = progress;
					handler.sendMessage(handler.obtainMessage(0, progress));
				}
			}
			fos.close();
			is.close();
			handler.sendMessage(handler.obtainMessage(0, "finish"));
		} catch (Exception e) {
			MyLog.w("Log", "新版本下载失败--->" + e);
			// what 1 carries no payload; the Handler treats it as failure.
			handler.sendMessage(handler.obtainMessage(1));
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				for (MainTabActivity.ICallbackResult callback : callbacks) {
					callback.OnBackResult(msg.obj);
				}
				// Progress messages end here, so the service keeps running until the finish or
				// failure message.
				if (!"finish".equals(msg.obj)) {
					return;
				}
				// 交给系统安装
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				// Required because the activity is started from a Service context, which has no
				// task of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			((YLApplication) getApplication()).setDownload(false);
			stopSelf();
		}
	};
}
