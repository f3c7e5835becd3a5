/*
 * An Android started service that reports client information when it is started with an "action"
 * extra equal to "version". It checks the network and reads the SIM IMSI, three stored database
 * versions and the app's version code. It then hands them to UserControl.uploadClientInfo on a
 * background thread.
 */
package com.sollefen.ylf.activity.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.tool.PreferencesUtils;
import com.sollefen.ylf.activity.utils.CommonFuc;
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

public class mainService extends Service{

	/**
	 * The handler is created with the service and runs on that thread. For message code 2 it reads
	 * the "result" string from the message's data bundle, and every other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				String result =msg.getData().getString("result");
				if(result.equals("1"))
				{
					
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Returning null means clients cannot bind, so the service is reached only through
	 * startService.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/**
	 * 服务第一次创建时首先调用该方法.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null when the system restarts the service, so both it and its extras
		// are checked. If the bundle lacks the key, action becomes null, which the check below
		// also covers.
		Bundle b = null;
		if(intent!=null)
			b =intent.getExtras();
		  String action ="";
		  if(b!=null)
			 action =  b.getString("action");
		if(action != null && action.equals("version")){
			uploadClientInfo();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	private void uploadClientInfo() {
		boolean isNet = NetUtil.isNetworkConnected(mainService.this);// 判断网络是否连接
		if (isNet) {
			final String imsi = CommonFuc.getSimImsi(mainService.this);// IMSI
			String dbv = null;// db版本
			try {
				// The three preference values are joined with commas, for example "3,1,2". If any
				// read throws, the whole value falls back to "1,1,1".
				dbv = PreferencesUtils.getPreferences(mainService.this, "DB_VERSION") + ","
				+ PreferencesUtils.getPreferences(mainService.this, "DB_QIXIU_VERSION")
				+ ","
				+ PreferencesUtils.getPreferences(mainService.this, "DB_WULIU_VERSION");// 库的版本号
			} catch (Exception e1) {
				e1.printStackTrace();
				dbv = "1,1,1";
			}
			final String dbversion = dbv;
			String pName = "com.sollefen.ylf.activity"; // 包名
			// The code stays -1 if the package lookup fails, and is then sent as the string "-1".
			int versionCode = -1;
			try {
				PackageInfo pinfo = getPackageManager().getPackageInfo(pName,  PackageManager.GET_CONFIGURATIONS);
				versionCode = pinfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			final String code = versionCode+"";

			Thread cnThread = new Thread() {
				@Override
				public void run() {
					super.run();
					String resultStr = "";
					int cnts = 0;
					// The upload is repeated while the response is empty, at most three times. For
					// example, two empty replies and then a non-empty one stop after the third
					// call. The captured values are final because the anonymous thread reads them.
					while (StringUtils.isEmpty(resultStr) && cnts < 3) {
						resultStr = UserControl.uploadClientInfo(imsi, code,
								dbversion);
						cnts++;
					}
				}
			};
			cnThread.start();// 开启上传客户端信息线程，最多尝试3次

		}
	}
}
