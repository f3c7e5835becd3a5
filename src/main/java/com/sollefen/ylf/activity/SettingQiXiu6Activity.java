/*
 * Shows one business record from a local database: names, contacts, phone lists and the stored
 * picture, then the favourite, like, contact and browse counts. The counts come from the server on
 * a worker thread and pass through the main-thread handler to initBtn, which fills the counters
 * and wires the favourite and like buttons. Offline, fixed zero counts are used at once. Each
 * action is written locally with bussinesstype and sent to the server through netSave. Subclasses
 * choose the extras prefix and bussinesstype in the constructor and override the three lookup
 * hooks.
 */
package com.sollefen.ylf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.entity.BussinessSysInfo;
import com.sollefen.ylf.activity.utils.CommonFuc;
import com.sollefen.ylf.activity.utils.DateBaseUtils;
import com.sollefen.ylf.activity.utils.DateBaseUtils_QiXiu;
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 汽修商家详细页。Actions are recorded locally with bussinesstype "2", so the call history opens
 * this screen again, and on the server through qixiu.jsp. SettingWuLiu5Activity is the same
 * screen over the logistics data.
 */
public class SettingQiXiu6Activity extends BaseActivity {
	/**
	 * Extras are read as prefix + "_title" and prefix + "_id", for example qixiu5_id for this
	 * class.
	 */
	private final String extraPrefix; // 上一页传来的 extras 前缀
	/**
	 * Passed as the fourth argument of every local insertZanSou call.
	 */
	private final String bussinesstype;
	private TextView bussiness_name, bussiness_zy;
	private String businessid = "";
	private TextView soucang, zan, lianxi, liulan;
	/**
	 * Counts shared by initBtn, the button listeners and dadianhua. They stay 0 until a server
	 * reply parses.
	 */
	private int zan1, lian1, liu1 = 0;

	/**
	 * Android creates activities through this public no-argument constructor.
	 */
	public SettingQiXiu6Activity() {
		this("qixiu5", "2");
	}

	protected SettingQiXiu6Activity(String extraPrefix, String bussinesstype) {
		this.extraPrefix = extraPrefix;
		this.bussinesstype = bussinesstype;
	}

	protected List<BussinessSysInfo> selectBussinessSys(String id) {
		return new DateBaseUtils_QiXiu(this).selectBussinessSys(id);
	}

	protected String getBusinessActNum(String id) {
		return UserControl.getQiXiuBusinessActNum(id);
	}

	/**
	 * Runs on a worker thread, and this version does not pass phone on.
	 */
	protected String saveCustomerAction(String imsi, String id, String type, String phone) {
		return UserControl.saveQiXiuCustomerAction(imsi, id, type);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onepage_business_sys);
		// getExtras must not be null here. A missing title only drops the suffix from the header.
		String title = getIntent().getExtras().getString(extraPrefix + "_title");
		businessid = getIntent().getExtras().getString(extraPrefix + "_id");
		getTopBar();
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		soucang = (TextView) findViewById(R.id.soucang);
		zan = (TextView) findViewById(R.id.zan);
		lianxi = (TextView) findViewById(R.id.lianxi);
		liulan = (TextView) findViewById(R.id.liulan);
		bussiness_name = (TextView) findViewById(R.id.bussiness_name);
		bussiness_zy = (TextView) findViewById(R.id.bussiness_zy);
		// With no row the screen shows 无数据 and initData never runs, so the counters and button
		// listeners stay unset.
		List<BussinessSysInfo> list = selectBussinessSys(businessid);
		if (list.size() > 0) {
			BussinessSysInfo info = list.get(0);
			mTitle_Tv.setText(title != null ? info.getMcjc() + title : info.getMcjc());
			bussiness_name.setText(info.getMc());
			bussiness_zy.setText(info.getZy());
			((TextView) findViewById(R.id.bussiness_fw)).setText(info.getFw());
			((TextView) findViewById(R.id.bussiness_jl)).setText(info.getFzr());
			((TextView) findViewById(R.id.bussiness_qq)).setText(info.getQq());
			((TextView) findViewById(R.id.bussiness_dz)).setText(info.getDz());
			((TextView) findViewById(R.id.bussiness_bz)).setText(info.getBz());
			int height = getWindowManager().getDefaultDisplay().getHeight();
			setPhones(info.getDh(), R.id.bussiness_dh_list, R.id.bussiness_linearLayout, height);
			setPhones(info.getSj(), R.id.bussiness_sj_list, R.id.bussiness_sj_linearLayout, height);
			Bitmap bitmap = info.getPic();
			if (bitmap == null) {
				findViewById(R.id.linearLayout_img).setVisibility(View.GONE);
			} else {
				findViewById(R.id.bussiness_sys_pic).setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
			}
			initData();
		} else {
			Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * One row of height / 23 per comma separated number, as on the parts detail screen.
	 */
	private void setPhones(String phoneStr, int listId, int layoutId, int height) {
		// An empty string leaves the list and its container untouched.
		if (!phoneStr.equals("")) {
			// "123,456" gives two rows. On a 1920 px screen each row is 83 px, so the container is
			// set to 166 px before the adapter is attached.
			List<String> listPhone = Arrays.asList(phoneStr.split(","));
			((LinearLayout) findViewById(layoutId)).getLayoutParams().height = listPhone.size() * (height / 23);
			((ListView) findViewById(listId)).setAdapter(new PhoneAdapter(this, listPhone));
		}
	}

	/**
	 * data is the server's "fav,zan,lianxi,liulan"; the favourite state comes from the local database.
	 */
	private void initBtn(String data) {
		int sou1 = 0;
		// sou1 is read before the counts, so a short or non-numeric reply still shows the
		// favourite state while the counts keep their previous values.
		try {
			String[] strArray = data.split(",");
			sou1 = new DateBaseUtils(this).selectCountBusiness(businessid);
			// "0,3,5,9" sets like 3, contact 5 and browse 9; index 0 is not read.
			zan1 = Integer.parseInt(strArray[1]);
			lian1 = Integer.parseInt(strArray[2]);
			liu1 = Integer.parseInt(strArray[3]);
		} catch (Exception e) {
			Toast.makeText(this, "查询数据异常", Toast.LENGTH_SHORT).show();
		}
		// A zero like count leaves the layout's own label in place.
		if (zan1 > 0) {
			zan.setText("赞 " + zan1);
			zan.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zan1, 0, 0);
		}
		lianxi.setText("联系 " + lian1);
		// Each call records one view, locally and on the server, so the label shows liu1 + 1. The
		// offline default of -1 therefore shows 0.
		new DateBaseUtils(this).insertZanSou(businessid, "4", "", bussinesstype, "", "");
		netSave("4", "");
		liulan.setText("浏览" + (liu1 + 1));
		if (sou1 > 0) {
			soucang.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shouchang1, 0, 0);
			soucang.setText("已收藏");
		}
		soucang.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// The label text holds the favourite state, so changing either string breaks this
				// toggle.
				if (soucang.getText().toString().equals("未收藏")) {
					new DateBaseUtils(SettingQiXiu6Activity.this).insertZanSou(businessid, "1", "", bussinesstype, "", "");
					netSave("1", "");
					soucang.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shouchang1, 0, 0);
					soucang.setText("已收藏");
				} else {
					// Removing a favourite deletes the local type 1 record and sends type 5 to the
					// server.
					new DateBaseUtils(SettingQiXiu6Activity.this).deleteZanSou(businessid, "1");
					netSave("5", "");
					soucang.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shouchang, 0, 0);
					soucang.setText("未收藏");
				}
			}
		});
		zan.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				new DateBaseUtils(SettingQiXiu6Activity.this).insertZanSou(businessid, "2", "", bussinesstype, "", "");
				netSave("2", "");
				zan.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zan1, 0, 0);
				// The label always shows zan1 + 1, however many taps are recorded.
				zan.setText("赞" + (zan1 + 1));
			}
		});
	}

	/**
	 * Records the call locally with the shown name and main business, then sends type 3 with the
	 * number. It raises the contact count and then dials; ACTION_CALL needs the CALL_PHONE
	 * permission.
	 */
	private void dadianhua(String phone) {
		new DateBaseUtils(this).insertZanSou(businessid, "3", phone, bussinesstype, bussiness_name.getText().toString(), bussiness_zy.getText().toString());
		netSave("3", phone);
		lian1 = lian1 + 1;
		lianxi.setText("联系 " + lian1);
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
	}

	public class PhoneAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<String> list;

		public PhoneAdapter(Context c, List<String> list) {
			this.list = list;
			mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Rows cannot be selected, so taps reach only the listeners set in getView.
		 */
		public boolean isEnabled(int position) {
			return false;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int index, View convertView, ViewGroup parent) {
			// A recycled row gets its listeners replaced below, so a reused view dials the number
			// of its new position.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.phone_style, null);
			}
			final String phone = list.get(index);
			OnClickListener call = new OnClickListener() {
				public void onClick(View v) {
					dadianhua(phone);
				}
			};
			TextView dh = (TextView) convertView.findViewById(R.id.phone_style_dh);
			dh.setText(phone);
			dh.setOnClickListener(call);
			convertView.findViewById(R.id.phone_style_btn).setOnClickListener(call);
			return convertView;
		}
	}

	private void initData() {
		if (NetUtil.isNetworkConnected(this)) {
			new Thread() {
				@Override
				public void run() {
					int num = 0;
					String resultStr = "";
					// Makes at most two attempts. The result, empty or not, goes to the handler as
					// what 1.
					while (StringUtils.isEmpty(resultStr) && num < 2) {
						num++;
						resultStr = getBusinessActNum(businessid);
					}
					Bundle bd3 = new Bundle();
					bd3.putString("result", resultStr);
					Message msg = new Message();
					msg.setData(bd3);
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}.start();
		} else {
			initBtn("0,0,0,-1");
		}
	}

	/**
	 * Created with the activity on the main thread, so initBtn may update views. Spaces are
	 * stripped so Integer.parseInt accepts each part.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			if (StringUtils.isNotEmpty(result)) {
				initBtn(result.replaceAll(" ", ""));
			} else {
				Toast.makeText(SettingQiXiu6Activity.this, "查询数据失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void netSave(final String type, final String phone) {
		if (NetUtil.isNetworkConnected(this)) {
			// The IMSI is read on the calling thread. The worker makes at most two attempts and
			// drops the result, and nothing is sent when offline.
			final String imsi = CommonFuc.getSimImsi(this);
			new Thread() {
				@Override
				public void run() {
					int num = 0;
					String resultStr = "";
					while (StringUtils.isEmpty(resultStr) && num < 2) {
						num++;
						resultStr = saveCustomerAction(imsi, businessid, type, phone);
					}
				}
			}.start();
		}
	}
}
