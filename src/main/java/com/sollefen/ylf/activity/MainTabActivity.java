/*
 * Hosts the app's five main screens as tabs, each backed by an activity started from a prepared
 * intent, and switches between them from a row of radio buttons. onCreate wires the buttons, and
 * prepareIntent must run before setupIntent because the tab specs embed those intents. When a
 * network is available it starts a background version check that, on a mismatch, records the
 * update in shared static fields and opens an update prompt. The back key is intercepted and
 * routed into a press-twice-to-exit check kept in a static flag.
 */
package com.sollefen.ylf.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.tool.MyLog;
import com.sollefen.ylf.activity.tool.StaticPool;
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MainTabActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener  {

	/** Intents of the tab activities */
	private Intent mOnePage;
	private Intent mLocationIntent;
	private Intent mWorkIntent;
	private Intent mNoticeIntent;
	private Intent mSetIntent;
	/**
	 * These tags tie each tab spec to the button handlers and onCheckedChanged; a tag used for
	 * switching must match one added in setupIntent.
	 */
	private static final String TAB_TAG_ONEPAGE = "tab_tag_onepage";
	private static final String TAB_TAG_LOCATION = "tab_tag_location";
	private static final String TAB_TAG_WORK = "tab_tag_work";
	private static final String TAB_TAG_NOTICE = "tab_tag_notice";
	private static final String TAB_TAG_SET = "tab_tag_set";
	/** TabHost instance */
	private TabHost mTabHost;
	/** RadioGroup in this activity */
	private RadioGroup mainTab;
	private RadioButton onePage;
	private RadioButton locationButton;
	private RadioButton workButton;	
	private RadioButton noticeButton;
	private RadioButton setButton;
	// 判断是否在2秒之内重复点击后退键
	private static Boolean isExit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintabs);
		mainTab = (RadioGroup) findViewById(R.id.main_tab);
		mainTab.setOnCheckedChangeListener(this);
		onePage = (RadioButton) findViewById(R.id.main_onepage);
		locationButton = (RadioButton) findViewById(R.id.main_recommend);
		workButton = (RadioButton) findViewById(R.id.main_history);
		noticeButton = (RadioButton) findViewById(R.id.main_notice);
		setButton = (RadioButton) findViewById(R.id.main_set);
		prepareIntent();
		setupIntent();
		// Each button handler checks itself, unchecks the other four and switches to its tab by
		// tag, so button states and the visible tab are set directly on every tap.
		onePage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onePage.setChecked(true);
				locationButton.setChecked(false);
				workButton.setChecked(false);
				noticeButton.setChecked(false);
				setButton.setChecked(false);				
				mTabHost.setCurrentTabByTag(TAB_TAG_ONEPAGE);				
			}

		});
		locationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onePage.setChecked(false);
				locationButton.setChecked(true);
				workButton.setChecked(false);
				noticeButton.setChecked(false);	
				setButton.setChecked(false);
				mTabHost.setCurrentTabByTag(TAB_TAG_LOCATION);	
				
			}

		});
		workButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onePage.setChecked(false);
				locationButton.setChecked(false);
				workButton.setChecked(true);
				noticeButton.setChecked(false);	
				setButton.setChecked(false);
				mTabHost.setCurrentTabByTag(TAB_TAG_WORK);	
				
			}

		});
		noticeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onePage.setChecked(false);
				locationButton.setChecked(false);
				workButton.setChecked(false);
				noticeButton.setChecked(true);
				setButton.setChecked(false);
				mTabHost.setCurrentTabByTag(TAB_TAG_NOTICE);				
			}

		});
		
		setButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onePage.setChecked(false);
				locationButton.setChecked(false);
				workButton.setChecked(false);
				noticeButton.setChecked(false);	
				setButton.setChecked(true);	
				mTabHost.setCurrentTabByTag(TAB_TAG_SET);						
				
			}

		});
		
		// The version check starts only when a network connection is reported; otherwise no update
		// prompt appears for this launch.
		if(NetUtil.isNetworkConnected(MainTabActivity.this)){
				checkVerison();
		}
	}

	/**
	 * 检测服务器是否更新
	 */
	private void checkVerison(){
		// Runs on a new thread so the package lookup and the server calls stay off the main
		// thread.
		new Thread(){
			@Override
			public void run() {
				super.run();
				String pName = "com.sollefen.ylf.activity";
				String versionName="";
				// Stays -1 if the package lookup fails, and that value is then sent to the server
				// as it is.
				int versionCode=-1;
				try {
					PackageInfo pinfo = getPackageManager().getPackageInfo(pName, PackageManager.GET_CONFIGURATIONS);
					versionCode = pinfo.versionCode;
					versionName =pinfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				
				String resultStr="";
				int num = 0;
				// Retries while the reply is empty, with at most three calls in total.
				while(StringUtils.isEmpty(resultStr)&&num<3){
					resultStr=UserControl.CheckVersion(versionCode+"");
					num++;
				}
				if(StringUtils.isNotEmpty(resultStr)){
					// Spaces are removed first, then the first three characters are the server
					// version and the rest is the update text; for example a reply of "105 new"
					// becomes "105new", giving version 105 and content new.
					resultStr = resultStr.replaceAll(" ", "");
					String bbh = StringUtils.getStringNoBlank(resultStr.substring(0,3));
					String content = resultStr.substring(3);
					MyLog.w("Log", "bbh="+bbh);
					MyLog.w("Log", "content="+content);
					// Any server version whose text differs from the local code, higher or lower,
					// counts as an update; for example 105 against a local 104 triggers the
					// prompt.
					if(!bbh.equals(versionCode+"")){
						// These static fields let other screens see that an update exists and read
						// its text.
						StaticPool.isNewVersion=1;
						StaticPool.updateContent=content;
						showUpdateTip(content);
					}
				}
			}
		}.start();
	}
	/**
	 * 显示更新提示
	 * @param content
	 */
	private void showUpdateTip(String content) {
		Intent intent = new Intent();
		intent.setClass(MainTabActivity.this, UpdateApkAlertDelog.class);
		intent.putExtra("content", content);
		startActivity(intent);
	}
	/**
	 * Prepare Intent for tabs.
	 */
	private void prepareIntent() {
		mOnePage = new Intent(this, OnePageActivity.class);
		mLocationIntent = new Intent(this, RecommendActivity.class);
		// The last three tab intents carry FLAG_ACTIVITY_CLEAR_TOP, while the first two are plain.
		mWorkIntent = new Intent(this, HistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mNoticeIntent = new Intent(this, MessageActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mSetIntent = new Intent(this, SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/**
	 * Setup Intent for tabs.
	 */
	private void setupIntent() {
		// mTabHost is assigned here, before any buildTabSpec call, because buildTabSpec creates
		// each spec from it.
		mTabHost = getTabHost();
		// Tabs are added in the same order as the buttons, each paired with its tag, label, icon
		// and prepared intent.
		mTabHost.addTab(buildTabSpec(TAB_TAG_ONEPAGE, R.string.main_company_location,
				R.drawable.location_bg, mOnePage));
		mTabHost.addTab(buildTabSpec(TAB_TAG_LOCATION, R.string.main_company_recommend,
				R.drawable.tuijian_bg, mLocationIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_WORK, R.string.main_company_work,
				R.drawable.work_bg, mWorkIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_NOTICE, R.string.main_company_notice,
				R.drawable.notice_bg, mNoticeIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_SET, R.string.main_company_setting,
				R.drawable.set_bg, mSetIntent));
	}

	/**
	 * Specific the indicator and content of the TabSpec.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		// The label comes from a string resource and the icon from a drawable resource, and the
		// intent becomes the tab's content activity.
		return this.mTabHost
				.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Maps the checked button id to its tab tag; ids with no case leave the current tab
		// unchanged.
		switch (checkedId) {
		case R.id.main_recommend:
			MainTabActivity.this.mTabHost.setCurrentTabByTag(TAB_TAG_LOCATION);
			break;

		case R.id.main_history:
			MainTabActivity.this.mTabHost.setCurrentTabByTag(TAB_TAG_WORK);
			break;
		case R.id.main_notice:
			MainTabActivity.this.mTabHost.setCurrentTabByTag(TAB_TAG_NOTICE);
			break;
			
		case R.id.main_set:
			MainTabActivity.this.mTabHost.setCurrentTabByTag(TAB_TAG_SET);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public interface ICallbackResult {
		void OnBackResult(Object resultObj);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Starts false; it stays false for the handled back press and otherwise carries the result
		// of the default dispatch.
		boolean isTrue = false;
		MyLog.w("MainActivity", "getKeyCode : "+ event.getKeyCode());
		// 这里需要处理返回键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// The first back key-down, not an auto-repeat, is handled here and never passed to
			// super, so the default back action does not finish this activity. It also resolves
			// the current home app into a launcher intent that is handed to startActivitySafely.
			PackageManager packageManager = getPackageManager();
			Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory("android.intent.category.HOME");
			ResolveInfo resolveInfo=packageManager.resolveActivity(homeIntent,0);
			ActivityInfo homeInfo = resolveInfo.activityInfo;
			Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
			launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launcherIntent.setComponent(new ComponentName(
					homeInfo.packageName, homeInfo.name));
			this.startActivitySafely(launcherIntent);
		} else {
            isTrue = super.dispatchKeyEvent(event);
		}
		return isTrue;
	}

	/**
	 * Only runs the double-press exit check, ignoring ActivityNotFoundException and
	 * SecurityException thrown from it.
	 */
	private void startActivitySafely(Intent intent) {
		try {
			exitBy2Click();
		} catch (ActivityNotFoundException e) {
		} catch (SecurityException e) {
		}
	}

	/**
	 * Posts a notification with id 1001 whose tap reopens this activity with
	 * FLAG_ACTIVITY_SINGLE_TOP, so an instance already on top is reused rather than a new one
	 * created.
	 */
	private void sendNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon,
				"汽配速查正后台运行", System.currentTimeMillis());
		try {
			Intent notIntent = new Intent(getApplicationContext(),
					Class.forName("com.sollefen.ylf.activity.MainTabActivity"));
			notIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, notIntent, 0);
			notification.setLatestEventInfo(MainTabActivity.this,
					getString(R.string.app_name),
					"汽配速查正后台运行", pendingIntent);
			// FLAG_ONGOING_EVENT keeps the notification from being swiped away, while
			// FLAG_AUTO_CANCEL removes it once it is tapped.
			notification.flags = Notification.FLAG_SHOW_LIGHTS
					| Notification.FLAG_AUTO_CANCEL
					| Notification.FLAG_ONGOING_EVENT;
			notificationManager.notify(1001, notification);

		} catch (ClassNotFoundException e) {
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the only menu entry; onOptionsItemSelected finishes the activity for it and
		// reports every selection as handled.
		menu.add(0, 1, 1, "退出");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 1:
			this.finish();
			break;
		}

		return true;
	}

	private void showTips() {
		// Confirming ends the whole process with System.exit(0); cancelling just closes the
		// dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("退出程序")
				.setMessage("是否退出程序").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alertDialog.show();

	}

	/**
	 * 双击退出函数
	 */
	private void exitBy2Click() {

		// The first press sets the flag, shows a notice and schedules a reset after 2000 ms; a
		// second press while the flag is still set ends the process. For example, presses at 0 ms
		// and 1500 ms exit, while presses at 0 ms and 2500 ms only show the notice twice.
		if (!isExit) {
			isExit = true; // 准备退出
			Toast.makeText(getApplicationContext(), "再按一次退出五一广告",
					Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					// Cancelling the timer after its single run stops its background thread.
					tExit.cancel();
				}
			}, 2000); // 如果2秒钟内没有再次按下返回键，则取消退出

		} else {
			System.exit(0);
		}
	
	}
	
	

}
