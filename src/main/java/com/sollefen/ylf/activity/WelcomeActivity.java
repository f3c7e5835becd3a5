/*
 * Runs at launch: copies three bundled databases into place and shows a stored splash image if
 * there is one. When online, it fetches the parts database version on a worker thread before
 * opening the main tab screen; offline, it goes straight on. The worker's reply reaches the
 * main-thread handler, which stores the version in StaticPool and continues whether or not the
 * lookup succeeded.
 */
package com.sollefen.ylf.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.tool.MyLog;
import com.sollefen.ylf.activity.tool.PreferencesUtils;
import com.sollefen.ylf.activity.tool.StaticPool;
import com.sollefen.ylf.activity.utils.DateBaseUtils;
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 启动页：安装随程序发布的数据库，显示启动图片，查询汽配数据库的最新版本，然后进入主页
 */
public class WelcomeActivity extends Activity {
	private static final String DATABASE_PATH = "/data/data/com.sollefen.ylf.activity/databases/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// The copies run on the main thread before the splash image is read.
		installDb(R.raw.qipei, "qipei");
		installDb(R.raw.qipei_qixiu, "qipei_qixiu");
		installDb(R.raw.qipei_wuliu, "qipei_wuliu");
		Bitmap bmp = new DateBaseUtils(this).imageBmp();
		if (bmp != null) {
			((ImageView) findViewById(R.id.welcome_image)).setImageBitmap(bmp);
		}
		if (NetUtil.isNetworkConnected(this)) {
			new Thread() {
				@Override
				public void run() {
					String resultStr = "";
					int num = 0;
					// At most two requests are made; the second runs only if the first returns an
					// empty string.
					while (StringUtils.isEmpty(resultStr) && num < 2) {
						resultStr = UserControl.getDbfileVersion();
						num++;
					}
					Bundle bd = new Bundle();
					bd.putString("result", resultStr);
					Message msg = new Message();
					msg.setData(bd);
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}.start();
		} else {
			startMain();
		}
	}

	/**
	 * Copies a bundled database to the fixed path unless it is there already. The bundled parts
	 * database carries version StaticPool.dabaoqipeibanben.
	 */
	private void installDb(int raw, String name) {
		File file = new File(DATABASE_PATH + name);
		// An existing file is kept, so a database already on the device is never replaced by the
		// bundled copy.
		if (file.exists()) {
			return;
		}
		try {
			file.getParentFile().mkdirs();
			InputStream is = getResources().openRawResource(raw);
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) {
				fos.write(buffer, 0, n);
			}
			fos.close();
			is.close();
			// DB_VERSION is seeded only for the parts database and only when nothing is stored
			// yet, so a stored version is left as it is.
			if (name.equals("qipei") && StringUtils.isEmpty(PreferencesUtils.getPreferences(this, "DB_VERSION"))) {
				PreferencesUtils.save(this, "DB_VERSION", StaticPool.dabaoqipeibanben);
			}
		} catch (Exception e) {
			MyLog.w("Log", "数据库安装失败--->" + name + "," + e);
		}
	}

	private void startMain() {
		startActivity(new Intent(this, MainTabActivity.class));
		// finish removes the splash screen, so pressing back does not return to it.
		finish();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 回复为 "版本号,日期"
			String[] aa = msg.getData().getString("result").replaceAll(" ", "").split(",");
			// A reply without a comma leaves the StaticPool values unchanged. For example, " 12 ,
			// abc " becomes 12 and abc.
			if (aa.length > 1) {
				StaticPool.QiPeiVersion = aa[0];
				StaticPool.QiPeiVersionName = aa[1];
			}
			startMain();
		}
	};
}
