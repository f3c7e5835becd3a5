/*
 * Shows the brand list from the local parts database, and on launch decides whether to replace
 * that database first. It compares the saved DB_VERSION preference with StaticPool.QiPeiVersion;
 * when they differ and a network is up, createLoadingDialog2 starts a worker thread. That thread
 * downloads a fresh copy into a "_bak" file, checks that SQLite can open it, swaps it in, and
 * posts progress values and a final what=999 message to handler. On 999, handler saves the
 * versions (on success), closes the dialog and calls ininData. ininData starts the version
 * service, runs the registration check (reply what=888) and fills the list.
 */
package com.sollefen.ylf.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.entity.PinPaiTypeInfo;
import com.sollefen.ylf.activity.service.mainService;
import com.sollefen.ylf.activity.tool.PreferencesUtils;
import com.sollefen.ylf.activity.tool.StaticPool;
import com.sollefen.ylf.activity.utils.CommonFuc;
import com.sollefen.ylf.activity.utils.DateBaseUtils;
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class OnePageActivity extends BaseActivity implements OnClickListener {

	private Button btn = null;
	private EditText gjz = null;
	private Cursor myCursor;
	/**
	 * Version last recorded by saveDBVersion; when it is empty, initForm loads data from the
	 * current file without downloading.
	 */
	private String olddbversion = "";
	private ListView historylist = null;
	private List<PinPaiTypeInfo> list = null;
	private Dialog mLoadingDialog;
	/**
	 * Static so handler can reach the progress view that createLoadingDialog2 sets; it stays null
	 * until that method has run.
	 */
	private static LoadingCircleView loadingCircleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onepages);
		initForm();
	}

	private void initForm() {
		getTopBar();
		mTitle_Tv.setText("示例传媒 · 汽配速查");
		// 关键字
		gjz = (EditText) findViewById(R.id.onepage_search_gjz);
		// 搜索
		btn = (Button) this.findViewById(R.id.onepage_search_but);
		btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchShowInfo(gjz.getText().toString());
			}
		});

		historylist = (ListView) findViewById(R.id.onepage_listview);
		olddbversion = PreferencesUtils.getPreferences(OnePageActivity.this,
				"DB_VERSION");
		String aa = StaticPool.QiPeiVersion;
		// A download is tried only when both versions are known and differ. For example, stored
		// "3" and current "4" go to savedbfile, while a stored "" goes straight to ininData.
		if (!StringUtils.isEmpty(aa) && !StringUtils.isEmpty(olddbversion)) {
			if (olddbversion.equals(aa)) {
				ininData();
			} else {
				savedbfile();
			}
		} else {
			ininData();
		}
	}

	/**
	 * Runs on first load and again after every download attempt, so the registration check and the
	 * version service start each time. An empty brand list from selectCarType shows a toast
	 * instead of setting an adapter.
	 */
	private void ininData() {
		// 注册状态判断
		isReg();
		if(NetUtil.isNetworkConnected(OnePageActivity.this)){
			Intent service = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("action", "version");
			service.putExtras(bundle);
			service.setClass(OnePageActivity.this, mainService.class);
			startService(service);
		}
		list = new DateBaseUtils(OnePageActivity.this).selectCarType();
		if (list.size() > 0) {
			OnePageAdapter adapter = new OnePageAdapter(OnePageActivity.this,
					list);
			historylist.setAdapter(adapter);
		} else {
			Toast.makeText(OnePageActivity.this, "无数据", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	// 判断用户是否注册
	private void isReg() {
		// Without a network nothing happens. Otherwise the lookup runs off the main thread and its
		// string returns in a what=888 message, where handler opens registration or stores the
		// record.
		if(NetUtil.isNetworkConnected(this)){
			final String imsi = CommonFuc.getSimImsi(OnePageActivity.this);
			new Thread() {
				public void run() {
					super.run();
					String resultStr = UserControl.getUserInfo(imsi);
					Bundle bd = new Bundle();
					bd.putString("result", resultStr);
					Message msg = new Message();
					msg.setData(bd);
					msg.what = 888;
					handler.sendMessage(msg);
				};
			}.start();
		}
	}

	/**
	 * With no network the download is skipped and the existing database is shown. Otherwise
	 * building the dialog also starts the download thread, so the dialog is up while it runs.
	 */
	private void savedbfile() {
		if(NetUtil.isNetworkConnected(this)){
			mLoadingDialog = createLoadingDialog2(OnePageActivity.this);
			mLoadingDialog.show();
		}else{
			ininData();
		}
	}

	/**
	 * Called only when the download reports result "1". Re-inserts the registration fields from
	 * StaticPool.userInfo and any StaticPool.userActionInfo entries, then saves both version
	 * strings so the next initForm sees matching versions and skips the download.
	 */
	private void saveDBVersion() {
		if (StaticPool.userInfo != null) {
			String imsi = CommonFuc.getSimImsi(OnePageActivity.this);
			String ssx = StaticPool.userInfo.getSsx();
			String khmc = StaticPool.userInfo.getYhmc();//用户名称
			String phone = StaticPool.userInfo.getSjh();
			String gsmc = StaticPool.userInfo.getKhmc();//客户名称
			String address = StaticPool.userInfo.getDz();//地址
			String jyfw = StaticPool.userInfo.getJyfw();//经营范围
			String fzr = StaticPool.userInfo.getFzr();//负责人
			String gsdh = StaticPool.userInfo.getDh();//电话
			String qq = StaticPool.userInfo.getQq();
			String email = StaticPool.userInfo.getYx();
			String gps = StaticPool.userInfo.getGps();
			String img = StaticPool.userInfo.getImg();
			new DateBaseUtils(OnePageActivity.this).insertNewReg(imsi, ssx,
					khmc, phone, gsmc, address, jyfw, fzr, gsdh, qq, email, gps,
					img);
		}
		if(StaticPool.userActionInfo.size()>0){
			new DateBaseUtils(OnePageActivity.this).insertUserAction(StaticPool.userActionInfo);
		}
		PreferencesUtils.save(OnePageActivity.this, "DB_VERSION",
				StaticPool.QiPeiVersion);
		PreferencesUtils.save(OnePageActivity.this, "DATA_VERSION",
				StaticPool.QiPeiVersionName);
	}

	/**
	 * One button per brand. The rows themselves are disabled, so only a button tap, through
	 * showInfo, reacts.
	 */
	public class OnePageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;
		private List<PinPaiTypeInfo> list;

		public OnePageAdapter(Context c, List<PinPaiTypeInfo> list) {
			this.context = c;
			this.list = list;
			this.mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setData(List<PinPaiTypeInfo> data_) {
			this.list = data_;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			GridHolder holder;
			// The button is looked up once per inflated view and cached in a GridHolder tag;
			// recycled views reuse it.
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.onepage_style, null);
				holder = new GridHolder();
				holder.but1 = (Button) convertView
						.findViewById(R.id.onepage_button1);
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}
			final PinPaiTypeInfo info = list.get(index);
			if (info != null) {
				final String id1 = info.getId();
				final String name1 = info.getName();
				holder.but1.setText(name1);
				holder.but1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showInfo(name1, id1);
					}
				});
			}
			return convertView;
		}

		private class GridHolder {
			Button but1;
			Button but2;
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * The extra keys must match what OnePageCarTypeActivity reads.
	 */
	public void showInfo(String titleName, String c_id) {
		Intent intent = new Intent();
		intent.setClass(OnePageActivity.this, OnePageCarTypeActivity.class);
		intent.putExtra("car_class_title", titleName);
		intent.putExtra("car_class_id", c_id);
		startActivity(intent);
	}

	/**
	 * A blank keyword only shows a toast. Otherwise the field is cleared and the keyword goes as
	 * "title" with no "pinpai_id", which makes OnePageBusinessActivity run a keyword search.
	 */
	public void searchShowInfo(String businessName) {
		if(StringUtils.isEmpty(businessName)){
			Toast.makeText(OnePageActivity.this, "请输入关键字！", Toast.LENGTH_SHORT).show();
		}else{
			gjz.setText("");
			Intent intent = new Intent();
			intent.setClass(OnePageActivity.this, OnePageBusinessActivity.class);
			intent.putExtra("title", businessName);
			intent.putExtra("desc", "desc");
			startActivity(intent);
		}
	}

	private void showRegTip() {		
		Intent it = new Intent(OnePageActivity.this, NewRegActivity.class);
		startActivity(it);
	}

	/**
	 * Returns a non-cancelable dialog built around the progress view, and starts the download
	 * thread before returning, so the caller must show the dialog. The thread reports only through
	 * handler.
	 */
	public Dialog createLoadingDialog2(Activity context) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog_db,null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		loadingCircleView = (LoadingCircleView) v.findViewById(R.id.loading_cirle_view);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		Thread t = new Thread() {		
			@Override
			public void run() {
				try {
					String filename = "qipei";
					String path = "/data/data/com.sollefen.ylf.activity/databases/";
					String urlstr ="http://data.example/data/sqlite/qipei.db";
					// 查询数据里的数据
					new DateBaseUtils(null).selectUserAction();
					new DateBaseUtils(null).selectUser("", "1");
					// A leftover "_bak" from an earlier attempt is removed first.
					File file1 = new File(path + filename+"_bak");
					// 判断有没有，然后删除
					if (file1.isFile()) {
						if (file1.exists()) {
							file1.delete();
						}
					}
					// 下载数据库文件
					File dir = new File(path);
					if(!dir.exists()){//如果不存在，就创建该目录
						dir.mkdir();
					}
					URL sourceUrl = new URL(urlstr);
					HttpURLConnection conn = (HttpURLConnection) sourceUrl.openConnection();
					// Two-minute connect and read timeouts; a timeout throws into the catch below,
					// which reports result "2".
					conn.setConnectTimeout(120000);
				    conn.setReadTimeout(120000);
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.connect();
					int fileSize = conn.getContentLength();
					InputStream inputStream = conn.getInputStream();
					File bakFile = new File(path + filename + "_bak");
					FileOutputStream outputStream = new FileOutputStream(bakFile);
					int readCount = 0;
					byte[] buffer = new byte[1024];
					int readNum = 0;
					int aa = 0;
					// A length of -1 (none sent) reads until the end of the stream.
					while (fileSize < 0 || readCount <= fileSize) {
						// Reading stops on the first -1 from read. With a known length, the
						// readCount <= fileSize test keeps the loop going until that end-of-stream
						// read arrives.
						if(readNum ==-1){
							break;
						}
						readNum = inputStream.read(buffer, 0, 1024);
						if (readNum > -1) {
							outputStream.write(buffer, 0, readNum);
							readCount = readCount + readNum;
						}
						// Percentage sent as the message's what value. For example, 51200 of
						// 102400 bytes gives 50. With a known length these values stay between 0
						// and 100, apart from the reserved 888 and 999.
						aa = (int) (((float) readCount / fileSize) * 100);
						handler.sendEmptyMessage(aa);
					}
					outputStream.flush();
					outputStream.close();
					inputStream.close();
					conn.disconnect();
					// A file becomes the live database only if SQLite can open it; otherwise the
					// "_bak" is deleted and the old file stays. Both branches then report result
					// "1".
					if (checkDataBase(path + filename + "_bak")) {
						File f1 = new File(path + filename);
						// 判断有没有，然后删除
						if (f1.isFile()) {
							if (f1.exists()) {
								f1.delete();
							}
						}
						file1 = new File(path + filename + "_bak");
						if (file1.isFile()) {
							if (file1.exists()) {
								file1.renameTo(new File(path + filename));
							}
						}
					} else {
						file1 = new File(path + filename + "_bak");
						// 判断有没有，然后删除
						if (file1.isFile()) {
							if (file1.exists()) {
								file1.delete();
							}
						}
					}
					Bundle bd3 = new Bundle();
					bd3.putString("result", "1");
					Message msg = new Message();
					msg.setData(bd3);
					msg.what = 999;
					handler.sendMessage(msg);
				} catch (Exception e) {
					String filename = "qipei";
					String path = "/data/data/com.sollefen.ylf.activity/databases/";
					File file1 = new File(path + filename+"_bak");
					// 判断有没有，然后删除
					if (file1.isFile()) {
						if (file1.exists()) {
							file1.delete();
						}
					}
					Bundle bd3 = new Bundle();
					bd3.putString("result", "2");
					Message msg = new Message();
					msg.setData(bd3);
					msg.what = 999;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			};
		};
		t.start();
		return loadingDialog;
	}

	/**
	 * Message codes: 888 carries the registration lookup, 999 the download outcome, and any other
	 * what value is a progress percentage.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 888) {
				Bundle bdmsg = msg.getData();
				String result = bdmsg.getString("result");
				if(StringUtils.isEmpty(result)){
					showRegTip();
				}else{
					// 存入数据系统
					try {
						String imsi = CommonFuc.getSimImsi(OnePageActivity.this);
						// The result is a comma-separated record in which field 11, the address,
						// uses "|" in place of commas, restored here. A record with fewer than 12
						// fields throws, the empty catch ignores it, and nothing is written.
						String[] aa = result.split(",");
						String address = aa[11].replaceAll("\\|", ",");
						// A count above zero means this IMSI already has a row, so it is updated;
						// otherwise a new row is inserted.
						int count = new DateBaseUtils(OnePageActivity.this).selectImsi(imsi, "1");
						if(count>0){
							new DateBaseUtils(OnePageActivity.this).UpdateNewReg(
									imsi, address, aa[1], aa[3],
									aa[2], aa[7], aa[8], aa[6], aa[9], aa[5], aa[4]);
						}else{
							new DateBaseUtils(OnePageActivity.this).insertNewReg(imsi, address, aa[1], aa[3],
									aa[2], aa[7], aa[8], aa[6], aa[9], aa[5], aa[4], "", "");
						}
					} catch (Exception ex) {
					}
				}
				return;
			}
			// Reached by every message except 888, including 999.
			OnePageActivity.loadingCircleView.setProgress(msg.what);
			if (msg.what == 999) {
				Bundle bdmsg = msg.getData();
				String result = bdmsg.getString("result");
				if(StringUtils.isNotEmpty(result)){
					// Only "1" saves the new versions. Any other result leaves DB_VERSION
					// unchanged, so the next launch tries the download again.
					if (result.equals("1")) {
						saveDBVersion();
						if (mLoadingDialog != null&& mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						Toast.makeText(OnePageActivity.this, "数据升级成功！！！", Toast.LENGTH_SHORT).show();
						ininData();
					} else {
						if (mLoadingDialog != null&& mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						Toast.makeText(OnePageActivity.this,"最新数据升级失败，请确保网络连接正常！！！", Toast.LENGTH_SHORT).show();
						ininData();
					}
				}
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		String filename = "qipei";
		String path = "/data/data/com.sollefen.ylf.activity/databases/";
		if (checkDataBase(path + filename)) {
			File file = new File(path + filename + "_bak");
			if (file.isFile()) {
				if (file.exists()) {
					file.delete();
				}
			}
		}
		super.onDestroy();
	}

	/**
	 * True only if SQLite can open the file at path. An SQLiteException counts as false, and a
	 * database that does open is closed at once.
	 */
	public boolean checkDataBase(String path) {
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (SQLiteException e) {
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null ? true : false;
	}
}
