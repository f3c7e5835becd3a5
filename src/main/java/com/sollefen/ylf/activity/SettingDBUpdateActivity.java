/*
 * Lets the user check three local data sets, qipei, qixiu and wuliu, against the versions passed
 * in the "dbdata" extra and download any that differ. iniForm parses that extra and marks each row
 * as current or new. A new row opens DbDelog with Dbtype 10, 20 or 30, and onActivityResult starts
 * the matching background download when that number comes back as the result code. Each download
 * reports through handler as message 1, 2 or 3, and a success stores the new version and time in
 * preferences. Leaving reports result 1 when all three stored versions match the offered ones and
 * 2 otherwise.
 */
package com.sollefen.ylf.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.tool.PreferencesUtils;
import com.sollefen.ylf.activity.tool.StaticPool;
import com.sollefen.ylf.activity.utils.CommonFuc;
import com.sollefen.ylf.activity.utils.DateBaseUtils;
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

import java.io.File;

public class SettingDBUpdateActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout qipei = null;
	private LinearLayout qixiu = null;
	private TextView time1;
	private TextView time2;
	private TextView tishi1;
	private TextView tishi2;
	/**
	 * Raw "dbdata" extra: empty means nothing is offered; otherwise three ';'-separated groups for
	 * qipei, qixiu and wuliu in that order, each "version,time[,content]".
	 */
	private String dbdate = "";
	private String[] data;
	private String[] dataString1;
	private String[] dataString2;
	private String[] dataString3;

	/**
	 * Offered versions, compared against the old* fields below; any pair that still differs means
	 * that row has an update not yet installed.
	 */
	private String dbversion;
	private String qixiudbversion;
	/**
	 * Stored versions; a successful download sets each one to its offered version, which disables
	 * the row's click and changes the exit result.
	 */
	private String olddbversion;
	private String oldqixiudbversion;
	/**
	 * Stored display times, shown before any offer is parsed.
	 */
	private String dataversion;
	private String qixiudataversion;

	
	private TextView tishi3 = null;
	private TextView time3 = null;
	private LinearLayout wuliu = null;
	private String oldwuliudbversion = "";
	private String wuliudbversion = "";
	private String wuliudataversion = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_dbupdate);
		iniForm();
	}

	private void iniForm() {
		getTopBar();
		mTitle_Tv.setText("数据更新");
		olddbversion = PreferencesUtils.getPreferences(this, "DB_VERSION");
		oldqixiudbversion = PreferencesUtils.getPreferences(this,
				"DB_QIXIU_VERSION");
		oldwuliudbversion = PreferencesUtils.getPreferences(this,
				"DB_WULIU_VERSION");
		// Copying the stored versions first keeps every pair equal when dbdate is empty and the
		// parse below never runs, so BACK then reports result 1.
		dbversion = olddbversion;
		qixiudbversion = oldqixiudbversion;
		wuliudbversion = oldwuliudbversion;
		
		
		dataversion = PreferencesUtils.getPreferences(this, "DATA_VERSION");
		qixiudataversion = PreferencesUtils.getPreferences(this,
				"DATA_QIXIU_VERSION");
		wuliudataversion = PreferencesUtils.getPreferences(this,
				"DATA_WULIU_VERSION");
		// The launching intent must carry a non-null "dbdata" string extra, because dbdate is
		// dereferenced right below.
		this.dbdate = getIntent().getExtras().getString("dbdata");

		time1 = (TextView) findViewById(R.id.dbupdate_qipei_time);
		// An empty stored time leaves the layout's default text in place.
		if (!dataversion.equals(""))
			time1.setText(dataversion);

		time2 = (TextView) findViewById(R.id.dbupdate_qixiu_time);
		if (!qixiudataversion.equals(""))
			time2.setText(qixiudataversion);
		
		time3 = (TextView) findViewById(R.id.dbupdate_wuliu_time);
		if (!wuliudataversion.equals(""))
			time3.setText(wuliudataversion);
		

		tishi1 = (TextView) findViewById(R.id.dbupdate_qipei_tishi);
		tishi2 = (TextView) findViewById(R.id.dbupdate_qixiu_tishi);
		tishi3 = (TextView) findViewById(R.id.dbupdate_wuliu_tishi);

		// With nothing offered, all three rows show as current, no row gets a click listener, and
		// the top-left button finishes without setting a result.
		if (dbdate.equals("")) {
			tishi1.setTextColor(getResources().getColor(R.color.item_but));
			tishi1.setText("已是最新");
			tishi2.setTextColor(getResources().getColor(R.color.item_but));
			tishi2.setText("已是最新");
			
			tishi3.setTextColor(getResources().getColor(R.color.item_but));
			tishi3.setText("已是最新");
			

			mLeft_Btn.setVisibility(View.VISIBLE);
			mLeft_Btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});

			return;
		}
		// Needs at least three groups with at least two fields each. For example
		// "5,t1;7,t2,notes;3,t3" gives {"5","t1"}, {"7","t2","notes"} and {"3","t3"}. Fewer groups
		// or fields throw ArrayIndexOutOfBoundsException.
		data = dbdate.split(";");

		dataString1 = data[0].split(",");
		dataString2 = data[1].split(",");
		dataString3 = data[2].split(",");
		qipei = (LinearLayout) findViewById(R.id.dbupdate_qipei);
		dbversion = dataString1[0];
		// A matching version only refreshes the time; a differing one shows the new badge and
		// makes the row clickable.
		if (dbversion.equals(olddbversion)) {
			tishi1.setTextColor(getResources().getColor(R.color.item_but));
			tishi1.setText("已是最新");
			time1.setText(dataString1[1]);
		} else {
			tishi1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.update_new));
			qipei.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Checked again on click because a finished download sets olddbversion to
					// dbversion, after which the row no longer opens the dialog.
					if (!dbversion.equals(olddbversion)) {
						Intent intent = new Intent();
						intent.setClass(SettingDBUpdateActivity.this,
								DbDelog.class);
						intent.putExtra("dbversion", dbversion);
						// The third field is optional and is passed as empty text when absent.
						if (dataString1.length > 2) {
							intent.putExtra("dbcontent", dataString1[2]);
						} else {
							intent.putExtra("dbcontent", "");
						}
						// onActivityResult starts the qipei download when the result code equals
						// this number, 10.
						intent.putExtra("Dbtype", 10);
						startActivityForResult(intent, 100);
					}

				}
			});
		}
		
		
		
		
		
		qixiu = (LinearLayout) findViewById(R.id.dbupdate_qixiu);
		qixiudbversion = dataString2[0];
		if (qixiudbversion.equals(oldqixiudbversion)) {
			tishi2.setTextColor(getResources().getColor(R.color.item_but));
			tishi2.setText("已是最新");
			time2.setText(dataString2[1]);
		} else {
			tishi2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.update_new));
			qixiu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!qixiudbversion.equals(oldqixiudbversion)) {
						Intent intent = new Intent();
						intent.setClass(SettingDBUpdateActivity.this,
								DbDelog.class);
						intent.putExtra("dbversion", qixiudbversion);
						if (dataString2.length > 2) {
							intent.putExtra("dbcontent", dataString2[2]);
						} else {
							intent.putExtra("dbcontent", "");
						}
						intent.putExtra("Dbtype", 20);
						startActivityForResult(intent, 100);
					}
				}
			});
		}
		
		
		wuliu = (LinearLayout) findViewById(R.id.dbupdate_wuliu);
		wuliudbversion = dataString3[0];
		if (wuliudbversion.equals(oldwuliudbversion)) {
			tishi3.setTextColor(getResources().getColor(R.color.item_but));
			tishi3.setText("已是最新");
			time3.setText(dataString3[1]);
		} else {
			tishi3.setBackgroundDrawable(getResources().getDrawable(R.drawable.update_new));
			wuliu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!wuliudbversion.equals(oldwuliudbversion)) {
						Intent intent = new Intent();
						intent.setClass(SettingDBUpdateActivity.this,
								DbDelog.class);
						intent.putExtra("dbversion", wuliudbversion);
						if (dataString3.length > 2) {
							intent.putExtra("dbcontent", dataString3[2]);
						} else {
							intent.putExtra("dbcontent", "");
						}
						intent.putExtra("Dbtype", 30);
						startActivityForResult(intent, 100);
					}
				}
			});
		}
		
		// Result 1 means all three stored versions now match the offer; 2 means at least one
		// offered update was not installed.
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent data = new Intent();
				if (olddbversion.equals(dbversion)&&oldqixiudbversion.equals(qixiudbversion)&&oldwuliudbversion.equals(wuliudbversion)) {
					setResult(1, data);
				} else {
					setResult(2, data);
				}
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
			Intent data = new Intent();
			// Same rule as the top-left button. When dbdate was empty the versions were copied in
			// iniForm, so this reports 1.
			if (olddbversion.equals(dbversion)&&oldqixiudbversion.equals(qixiudbversion)&&oldwuliudbversion.equals(wuliudbversion)) {
				setResult(1, data);
			} else {
				setResult(2, data);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Without a network connection nothing starts, and the row keeps the in-progress text set in
	 * onActivityResult.
	 */
	private void savedbfile() {
		if (NetUtil.isNetworkConnected(SettingDBUpdateActivity.this)) {
			
			new Thread() {
				@Override
				public void run() {
					super.run();
					int num = 0;
					int result = -1;
					boolean mark = true;
					while(mark){
						// Retries only on -1, at most twice: -1 then 1 ends with 1; -1 then -1
						// stops at num 2 and posts "-1".
						result = UserControl.downloading();
						num++;
						if (result != -1 || num >= 2) {
							mark = false;
						}
					}
					Bundle bd3 = new Bundle();
					bd3.putString("result", result + "");
					Message msg = new Message();
					msg.setData(bd3);
					// Message 1 hands the result to handler, so the view and preference updates
					// run on the activity's thread rather than on this worker.
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * Called on the main thread after a qipei download returns 1. It stores the version and the
	 * offered time, then marks the row current.
	 */
	private void saveDBVersion() {
		// 基础数据版本
		PreferencesUtils.save(this, "DB_VERSION", dbversion); 
		if (dataString1.length > 1) {
			time1.setText(dataString1[1]);
			PreferencesUtils.save(this, "DATA_VERSION", dataString1[1]);
		}
		// Only the qipei update also writes the in-memory user info and any pending user actions
		// into the database through DateBaseUtils.
		if (StaticPool.userInfo != null) {
			String imsi =  CommonFuc.getSimImsi(this);
			String ssx = StaticPool.userInfo.getSsx();
			String khmc = StaticPool.userInfo.getYhmc();
			String phone = StaticPool.userInfo.getSjh();
			String gsmc = StaticPool.userInfo.getKhmc();
			String address = StaticPool.userInfo.getDz();
			String jyfw = StaticPool.userInfo.getJyfw();
			String fzr = StaticPool.userInfo.getFzr();
			String gsdh = StaticPool.userInfo.getDh();
			String qq = StaticPool.userInfo.getQq();
			String email = StaticPool.userInfo.getYx();
			String gps = StaticPool.userInfo.getGps();
			String img = StaticPool.userInfo.getImg();
			DateBaseUtils dbu = new DateBaseUtils(this);
			dbu.insertNewReg(imsi, ssx, khmc, phone, gsmc,
					address, jyfw, fzr, gsdh, qq, email, gps, img);
		}
				
		// 用户行为数据
		if (StaticPool.userActionInfo.size() > 0) {
			DateBaseUtils dbu = new DateBaseUtils(this);
			dbu.insertUserAction(StaticPool.userActionInfo);
		}
		// Setting the stored copy makes the row's click guard skip the dialog and counts this row
		// as current for the exit result.
		olddbversion=dbversion;
		
		tishi1.setTextColor(getResources().getColor(R.color.item_but));
		tishi1.setText("已是最新");
	}

	/**
	 * Same retry pattern as savedbfile, using downloadingQiXiu and reporting as message 2.
	 */
	private void saveqixiudbfile() {
		
		if (NetUtil.isNetworkConnected(SettingDBUpdateActivity.this)) {
			
			new Thread() {
				@Override
				public void run() {
					super.run();
					int num = 0;
					int result = -1;
					boolean mark = true;
					while(mark){
						result = UserControl.downloadingQiXiu();
						num++;
						if (result != -1 || num >= 2) {
							mark = false;
						}
					}
					Bundle bd3 = new Bundle();
					bd3.putString("result", result + "");
					Message msg = new Message();
					msg.setData(bd3);
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}.start();
		}
	}
	
	
	/**
	 * 保存更新物流数据库
	 */
	private void savewuliudbfile() {
		
		// Same retry pattern, using downloadingWuLiu and reporting as message 3.
		if (NetUtil.isNetworkConnected(SettingDBUpdateActivity.this)) {
			
			new Thread() {
				@Override
				public void run() {
					super.run();
					int num = 0;
					int result = -1;
					boolean mark = true;
					while(mark){
						result = UserControl.downloadingWuLiu();
						num++;
						if (result != -1 || num >= 2) {
							mark = false;
						}
					}
					Bundle bd3 = new Bundle();
					bd3.putString("result", result + "");
					Message msg = new Message();
					msg.setData(bd3);
					msg.what = 3;
					handler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * Only "1" counts as success. Any other value, including "-1" after two failed tries, shows
	 * the failure text. Message 1 delegates to saveDBVersion, while messages 2 and 3 do the same
	 * bookkeeping inline.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				String result = msg.getData().getString("result");
				if (StringUtils.isNotEmpty(result)) {
					if (result.equals("1"))
						saveDBVersion();
					else
						tishi1.setText("更新失败");
				}
			}
			
			if (msg.what == 2) {
				String result = msg.getData().getString("result");
				if (StringUtils.isNotEmpty(result)) {
					if (result.equals("1")) {
						// Updating the stored copy first lets the click guard and the exit result
						// treat qixiu as current.
						oldqixiudbversion = qixiudbversion;
						PreferencesUtils.save(SettingDBUpdateActivity.this, "DB_QIXIU_VERSION", qixiudbversion);
						if (dataString2.length > 1) {
							time2.setText(dataString2[1]);// 储存日期
							PreferencesUtils.save(SettingDBUpdateActivity.this,"DATA_QIXIU_VERSION",dataString2[1]);
						}
						
						tishi2.setTextColor(getResources().getColor(
								R.color.item_but));
						tishi2.setText("已是最新");
						
					} else
						tishi2.setText("更新失败");
				}
			}
			
			if (msg.what == 3) {
				String result = msg.getData().getString("result");
				if (StringUtils.isNotEmpty(result)) {
					if (result.equals("1")) {
						oldwuliudbversion = wuliudbversion;//修改版本号
						if (dataString3.length > 1) {
							time3.setText(dataString3[1]);// 储存日期
							PreferencesUtils.save(SettingDBUpdateActivity.this,
									"DATA_WULIU_VERSION",dataString3[1]);
						}
						
						PreferencesUtils.save(SettingDBUpdateActivity.this,
								"DB_WULIU_VERSION", wuliudbversion);
						tishi3.setTextColor(getResources().getColor(
								R.color.item_but));
						tishi3.setText("已是最新");
						
					} else
						tishi3.setText("更新失败");
				}
			}	
			
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// requestCode is ignored; only the result code chooses the row. The label is set after the
		// thread starts, but the handler runs on this same thread, so the reply cannot overwrite
		// the text before it is set.
		if (10==resultCode) {
			savedbfile();
			tishi1.setBackgroundDrawable(null);
			tishi1.setTextColor(Color.RED);
			tishi1.setText("更新中……");
		}
		
		if (20==resultCode) {
			saveqixiudbfile();
			tishi2.setBackgroundDrawable(null);
			tishi2.setTextColor(Color.RED);
			tishi2.setText("更新中……");
		}
		if (30==resultCode) {
			savewuliudbfile();
			tishi3.setBackgroundDrawable(null);
			tishi3.setTextColor(Color.RED);
			tishi3.setText("更新中……");
		}	
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * For each of the three database files in the fixed databases directory, the "_bak" sibling is
	 * deleted only if the main file opens as SQLite. If it does not open, the backup is kept.
	 */
	@Override
	protected void onDestroy() {
		// qipei_qixiu
		String filename = "qipei_qixiu";
		String path = "/data/data/com.sollefen.ylf.activity/databases/";
		if (checkDataBase(path + filename)) {
			File bakfile = new File(path + filename + "_bak");
			if (bakfile.isFile() && bakfile.exists()) {
				bakfile.delete();
			}
		}

		// qipei
		filename = "qipei";
		if (checkDataBase(path + filename)) {
			File bakfile = new File(path + filename + "_bak");
			if (bakfile.isFile() && bakfile.exists()) {
				bakfile.delete();
			}
		}
		
		// qipei_wuliu
		filename = "qipei_wuliu";
		if (checkDataBase(path + filename)) {
			File bakfile = new File(path + filename + "_bak");
			if (bakfile.isFile() && bakfile.exists()) {
				bakfile.delete();
			}
		}
		
		super.onDestroy();
	}
	
	
	
	/**
	 * 判断数据库是否存在
	 * 
	 * @param databaseFilename
	 * @return true为存在
	 */
	public boolean checkDataBase(String databaseFilename) {
		// Without CREATE_IF_NECESSARY, a missing file or one SQLite cannot open throws
		// SQLiteException and yields false, instead of creating an empty database. A database that
		// does open is closed at once.
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(databaseFilename, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (SQLiteException e) {
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	/**
	 * Row clicks use their own anonymous listeners, so this interface method has no body.
	 */
	@Override
	public void onClick(View v) {
		
	}
}
