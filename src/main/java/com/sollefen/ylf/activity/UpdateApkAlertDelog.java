/*
 * Shows an update prompt with text from the "content" extra and, when the user confirms, starts
 * the download service. The confirm button starts and binds DownloadService, marks the download on
 * the YLApplication instance and closes the prompt. Once the binding connects, conn registers
 * callback with the binder and starts the download. The callback closes this activity when it
 * receives "finish".
 */
package com.sollefen.ylf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sollefen.ylf.activity.service.DownloadService;
import com.sollefen.ylf.activity.utils.YLApplication;

/**
 * 自定义提示框
 *
 */
@SuppressLint("NewApi")
public class UpdateApkAlertDelog extends Activity {
	private YLApplication app;
	private DownloadService.DownloadBinder binder;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// android版本4.1以上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Touching outside the window does not dismiss the prompt, so the user has to choose
			// one of the two buttons.
			setFinishOnTouchOutside(false);
		}
		setContentView(R.layout.update_alert);
		app = (YLApplication) getApplication();
		
		final String content = getIntent().getExtras().getString("content");
		
		TextView updateContent = (TextView) findViewById(R.id.updateContent);
		updateContent.setText(content);
		
		Button updateLaterBtn = (Button) findViewById(R.id.updateLaterBtn);
		updateLaterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button updateNowBtn = (Button) findViewById(R.id.updateNowBtn);
		updateNowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 启动下载服务并绑定
				Intent it = new Intent(UpdateApkAlertDelog.this, DownloadService.class);
				// Starting the service before binding it lets the service keep running on its own
				// rather than depend only on this binding.
				startService(it);
				bindService(it, conn, Context.BIND_AUTO_CREATE);
				app.setDownload(true);
				finish();
			}
		});
	}
	
	// 下载回调
	private MainTabActivity.ICallbackResult callback = new MainTabActivity.ICallbackResult() {
		@Override
		public void OnBackResult(Object s) {
			// Only the string "finish" closes the activity; any other result is treated as an
			// Integer value.
			if ("finish".equals(s)) {
				finish();
			} else {
				((Integer) s).intValue();
			}
		}
	};

	ServiceConnection conn = new ServiceConnection() {
		/** 获取服务对象时的操作 */
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadService.DownloadBinder) service;
			// 注册回调接口来接收下载进度的变化
			binder.addCallback(callback);
			// 开始下载
			binder.start();
		}
		// 无法获取到服务对象时的操作
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
}
