/*
 * Drives the Baidu location client: it checks whether GPS is on and offers to open the system
 * location settings, and it starts updates that write latitude, longitude and address into
 * StaticPool. runLocation posts a message from a background thread to handler, which creates,
 * configures and starts the client only if none exists. closeSocket unregisters and stops the
 * client and sets it to null, so a later runLocation builds a fresh one.
 */
package com.sollefen.ylf.activity.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.WindowManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 全局获取定位信息
 * */
public class PointManager {
	private Context context = null;
	public LocationClient mLocationClient = null;
	/**
	 * One listener per instance, reused each time the client is rebuilt.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	
	public PointManager(Context context) {
		this.context = context;
	}


	public void runGPS() {
		openGPSSettings();
	}
	
	
	public void runLocation(){
		// The thread only posts a message; the client itself is built on the handler's thread.
		new Thread() {
			public void run() {
				doOpp();
			}
		}.start();
	}

	private void openGPSSettings() {
		LocationManager alm = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsProviderEnabled = alm
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// When GPS is already on, nothing happens.
		if (gpsProviderEnabled) {
		} else {
			dialog();
		}
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setMessage("是否打开GPS？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				// NEW_TASK is needed because the context may not be an Activity.
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(myIntent);
				
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog alertDialog = builder.create();
		// 将窗口类型设置成系统提示框，使其显示在最前。
		alertDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// A system-alert window needs the SYSTEM_ALERT_WINDOW permission to be shown.
		alertDialog.show();
	}

	private void doOpp() {
		Message msg0 = new Message();
		msg0.what = 0;
		handler.sendMessage(msg0);

	}

	/**
	 * A Handler built with no Looper binds to the thread that constructs PointManager, so that
	 * thread must have a Looper, such as the main thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Repeated runLocation calls do not create a second client while one exists.
				if (mLocationClient == null) {
					MyLog.w("wu","mLocationClient建立-------》》");
					mLocationClient = new LocationClient(context);
					mLocationClient.registerLocationListener(myListener);
					setLocationOption();
					mLocationClient.start(); 
				}
				break;
		
			default:
				break;
			}
		};
	};
	

	/**
	 * 关闭和百度通讯连接
	 * 
	 */
	public void closeSocket() {
		if (mLocationClient != null && myListener != null) {
			MyLog.w("wu","百度定位关闭-------");
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
			// Setting the client to null lets the next runLocation create a new one.
			mLocationClient = null;
		}
	}

	
	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(final BDLocation location) {
			// Receive Location
			MyLog.w("Log","获取定位信息");
			if (location == null) {
				// A null fix clears the coordinates but leaves StaticPool.address holding its
				// previous value.
				StaticPool.weidu="";
				StaticPool.jingdu="";
			} else {
				StaticPool.weidu=  location.getLatitude()+"";
				StaticPool.jingdu= location.getLongitude()+"";
			
				// The address is updated only when the fix carries one; otherwise the old address
				// remains.
				if (location.hasAddr()) {
					String addStr = location.getAddrStr();
					StaticPool.address=addStr;
				}
				MyLog.w("Log","获取定位信息,维度"+location.getLatitude());
				MyLog.w("Log","获取定位信息,精度"+location.getLongitude());
				MyLog.w("Log","获取定位信息,地址"+StaticPool.address);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}



	/**
	 * 设置相关参数
	 */
	private void setLocationOption() {
		MyLog.w("wu","设置百度定位相关参数");
		// With "bd09ll", the coordinates written to StaticPool are Baidu's BD-09 latitude and
		// longitude, not WGS-84.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");
		option.setScanSpan(900);
		option.disableCache(true);
		mLocationClient.setLocOption(option);
	}


	
}
