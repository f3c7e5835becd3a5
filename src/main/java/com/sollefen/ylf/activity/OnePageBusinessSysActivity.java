/*
 * Shows one business record, read from the local database by businessid, in text fields, two phone
 * lists and a picture, and shows counters on the soucang, zan, lianxi and liulan views. onCreate
 * runs iniForm, which loads the record and starts getPic, and then initData, which fetches the
 * counters from the server on a worker thread or uses defaults offline. Worker threads report back
 * through handler: message 8 sets the picture and message 1 leads to initBtn. Clicks on the
 * counter views and phone numbers record each action locally and, through netSave, on the server.
 */
package com.sollefen.ylf.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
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
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

// 业务系统详细页
@SuppressLint("NewApi") public class OnePageBusinessSysActivity extends BaseActivity implements OnClickListener {
	/**
	 * Only the first row is displayed; the back button clears the list before finishing, which the
	 * picture handler allows for.
	 */
	private List<BussinessSysInfo> list = null;
	private TextView bussiness_name;
	private String businessid = "";
	private TextView soucang,zan,lianxi,liulan;
	/**
	 * All four start at zero; initBtn fills them, and the click handlers and dadianhua build the
	 * counter texts from them.
	 */
	private int sou1, zan1, lian1, liu1 = 0;
	private String title;
	private TextView pic = null; // 图片背景
	private String data = ""; // 存放查询收藏赞联系的内容
	private TextView bussiness_zy = null;
	private LinearLayout picly = null;
	/**
	 * Written by the getPic worker thread and read by handler once message 8 arrives; stays null
	 * when the download fails.
	 */
	private Bitmap bitmap = null;  // 如果有网络加载图片

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onepage_business_sys);
		Bundle extras = getIntent().getExtras();  // 获取附加数据
		title = extras.getString("title");   // 获取标题行业
		businessid = extras.getString("businessid");
		// iniForm must run first because the offline path of initData calls initBtn, which uses
		// the views found here.
		iniForm();
		initData();
	}

	private void iniForm() {

		this.getTopBar(); // 获取title
		mLeft_Btn.setVisibility(View.VISIBLE); // 设置返回
		mLeft_Btn.setOnClickListener(new OnClickListener() { // 返回事件
					public void onClick(View arg0) {
						list.clear();
						OnePageBusinessSysActivity.this.finish();
					}
				});
		
		soucang = (TextView) findViewById(R.id.soucang);
		zan = (TextView) findViewById(R.id.zan);
		lianxi = (TextView) findViewById(R.id.lianxi);
		liulan = (TextView) findViewById(R.id.liulan);

		// 修改显示表单数据
		bussiness_name = (TextView) findViewById(R.id.bussiness_name);
		bussiness_zy = (TextView) findViewById(R.id.bussiness_zy);
		TextView bussiness_fw = (TextView) findViewById(R.id.bussiness_fw);
		TextView bussiness_jl = (TextView) findViewById(R.id.bussiness_jl);
		TextView bussiness_qq = (TextView) findViewById(R.id.bussiness_qq);
		TextView bussiness_dz = (TextView) findViewById(R.id.bussiness_dz);
		TextView bussiness_bz = (TextView) findViewById(R.id.bussiness_bz);
		ListView listview = (ListView) findViewById(R.id.bussiness_dh_list); // 电话
		android.view.ViewGroup.LayoutParams lp1 = ((LinearLayout) findViewById(R.id.bussiness_linearLayout)).getLayoutParams();
		ListView listview_sj = (ListView) findViewById(R.id.bussiness_sj_list); // 手机
		android.view.ViewGroup.LayoutParams lp2 = ((LinearLayout) findViewById(R.id.bussiness_sj_linearLayout)).getLayoutParams();
		picly = (LinearLayout) findViewById(R.id.linearLayout_img);
		pic = (TextView) findViewById(R.id.bussiness_sys_pic);
		String type = "";
		// The type argument is "1" when the intent has no pic extra and "0" otherwise;
		// selectBussinessSys decides what each means.
		if(getIntent().getExtras().getString("pic")==null){
			type = "1";
		}else{
			type = "0";
		}
		list = new DateBaseUtils(this).selectBussinessSys(this.businessid,type);
		if (list.size() > 0 && title != null) { // 如果传过来的标题不为空
			mTitle_Tv.setText(list.get(0).getMcjc() + title);
		} else if (list.size() > 0) {
			mTitle_Tv.setText(list.get(0).getMcjc());
		}
		Display display = this.getWindowManager().getDefaultDisplay();
		display.getWidth();
		// Screen height sizes the two phone lists, one row being height / 23 pixels.
		int height = display.getHeight();

		if (list.size() > 0) { // 集合的数量
			bussiness_name.setText(list.get(0).getMc());
			bussiness_zy.setText(list.get(0).getZy());
			bussiness_fw.setText(list.get(0).getFw());
			// 电话开始
			String phoneStr = list.get(0).getDh().toString();
			if (!phoneStr.equals("")) {
				List<String> listPhone = new ArrayList<String>();
				String aa[] = phoneStr.split(",");
				if (aa.length == 1) {
					// Each number gets one row height, so on a 1920-pixel screen three numbers
					// give 3 * (1920 / 23) = 3 * 83 = 249 pixels.
					lp1.height = height / 23;
				} else {
					lp1.height = (aa.length) * (height / 23);
				}
				for (int i = 0; i < aa.length; i++) {
					listPhone.add(aa[i]);
				}

				if (listPhone.size() > 0) {
					OnePageBusinessSysPhoneAdapter adapter = new OnePageBusinessSysPhoneAdapter(
							this, listPhone);
					listview.setAdapter(adapter);
				}
			}
			// 电话结束
			// 手机开始
			String sjStr = list.get(0).getSj().toString();
			if (!sjStr.equals("")) {
				List<String> listsj = new ArrayList<String>();
				String aa[] = sjStr.split(",");
				if (aa.length == 1) {
					lp2.height = height / 23;
				} else {
					lp2.height = (aa.length) * (height / 23);
				}
				for (int i = 0; i < aa.length; i++) {
					listsj.add(aa[i]);
				}

				if (listsj.size() > 0) {
					OnePageBusinessSysPhoneAdapter adapter1 = new OnePageBusinessSysPhoneAdapter(
							this, listsj);
					listview_sj.setAdapter(adapter1);
				}
			}
			// 手机结束
			bussiness_jl.setText(list.get(0).getFzr());
			bussiness_qq.setText(list.get(0).getQq());
			bussiness_dz.setText(list.get(0).getDz());
			bussiness_bz.setText(list.get(0).getBz());
			// Called only when a record exists, since the offline branch of getPic reads
			// list.get(0).
			getPic();
		} else {
			Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void getPic(){
		boolean network = NetUtil.isNetworkConnected(this);  // 如果网络可用会到服务器上取图片
		if(network){  // 网络可用
			CommonFuc.getSimImsi(this);
			new Thread(){
				@Override
				public void run() {
					super.run();
					int num = 0;
					String resultStr = "";
					// resultStr is set to "2" after the first download, so the loop makes exactly
					// one attempt whatever the outcome.
					while (StringUtils.isEmpty(resultStr) && num < 2) {
						num++;
						bitmap = getHttpBitmap("http://images.example/servlet/ServiceServlet?id="+businessid+"&type=0");
						resultStr = "2";
					}
					Bundle bd3 = new Bundle();
					bd3.putString("result", resultStr);
					Message msg = new Message();
					msg.setData(bd3);
					msg.what = 8;
					// The message goes to handler, which runs on the UI thread and may touch the
					// views.
					handler.sendMessage(msg);
				}
			}.start();	  
		}else{
			// Offline, the picture stored with the record is used, and the image area is hidden
			// when there is none.
			Bitmap bitmap = this.list.get(0).getPic();
			if (bitmap == null) {
				picly.setVisibility(View.GONE);
			} else {
				BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
				int sdk = Build.VERSION.SDK_INT; // 获取系统版本号
				if (sdk < Build.VERSION_CODES.JELLY_BEAN) { // API 16以下
					pic.setBackgroundDrawable(bd);
				} else { // API 16及以上
					pic.setBackground(bd);
				}
			}
		}	
	}

	/**
	 * Parses data into the counters, fills the counter views, records one view of this business,
	 * and attaches the soucang and zan click listeners.
	 */
	private void initBtn() {	
		try {
			if(StringUtils.isNotEmpty(data)){
				String[] strArray = data.split(",");
				// sou1 comes from the local database count, not from the first field of data,
				// which is never read.
				sou1 = new DateBaseUtils(OnePageBusinessSysActivity.this).selectCountBusiness(businessid);
				// Fields 1 to 3 are the zan, lianxi and liulan counts; for data "3,5,2,10" this
				// gives zan1 = 5, lian1 = 2, liu1 = 10.
				zan1 = Integer.parseInt(strArray[1]);
				lian1 = Integer.parseInt(strArray[2]);			
				liu1 = Integer.parseInt(strArray[3]);
			}
		} catch (Exception e) {
			Toast.makeText(this, "查询数据异常", Toast.LENGTH_SHORT).show();
		}
		if (zan1 > 0) {
			zan.setText("赞 "+zan1);  
			zan.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.zan1, 0, 0);
		}
		lianxi.setText("联系 " + lian1);
		// Each call to initBtn stores a type "4" row locally and sends the same type, so the
		// displayed liulan count adds one for this view.
		new DateBaseUtils(OnePageBusinessSysActivity.this).insertZanSou(businessid, "4", "", "1", "", "");
		netSave("4", "");
		// With offline data "0,0,0,-1", liu1 is -1 and the view shows 0.
		liulan.setText("浏览" + (liu1 + 1));
		if (sou1 > 0) {
			soucang.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shouchang1, 0, 0);
			soucang.setText("已收藏");
		}
		// The next state is chosen from the current text: the "未收藏" text inserts a type "1" row
		// and sends "1", while any other text deletes that row and sends "5".
		soucang.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (soucang.getText().toString().equals("未收藏")) {
					new DateBaseUtils(OnePageBusinessSysActivity.this).insertZanSou(businessid, "1", "", "1", "", "");
					netSave("1", "");
					soucang.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.shouchang1, 0, 0);
					soucang.setText("已收藏");
				} else {
					new DateBaseUtils(OnePageBusinessSysActivity.this).deleteZanSou(businessid, "1"); // 删除收藏
					netSave("5", "");
					soucang.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.shouchang, 0, 0);
					soucang.setText("未收藏");
				}
			}
		});
		// Each click inserts and sends type "2" again, and the text always shows zan1 + 1, so
		// repeated clicks show the same number.
		zan.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				new DateBaseUtils(OnePageBusinessSysActivity.this).insertZanSou(businessid, "2", "", "1", "", "");
				netSave("2", "");
				zan.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.zan1, 0, 0);
				zan.setText("赞" + (zan1 + 1));
			}
		});
	}

	public void onClick(View arg0) {
	}

	/**
	 * Counts the contact on screen only; ACTION_CALL places the call directly instead of just
	 * opening the dialer.
	 */
	private void dadianhua(String phone) {
		lian1=lian1+1;
		lianxi.setText("联系 " + lian1);
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	/**
	 * Lists the phone numbers of one record; each row shows the number in two TextViews that both
	 * record and dial it.
	 */
	public class OnePageBusinessSysPhoneAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater mInflater;
		private List<String> list;

		public OnePageBusinessSysPhoneAdapter(Context c, List<String> list) {
			this.context = c;
			this.list = list;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Rows themselves are never selectable, so clicks come only from the two TextViews in each
		 * row.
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

		public void setData(List<String> data_) {
			list = data_;
		}

		/**
		 * Rows are recycled through the GridHolder tag, and both listeners are set again on every
		 * bind, so a reused row dials the number now at its position.
		 */
		public View getView(int index, View convertView, ViewGroup parent) {
			GridHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.phone_style, null);
				holder = new GridHolder();
				holder.but1 = (TextView) convertView.findViewById(R.id.phone_style_dh);
				holder.but2 = (TextView) convertView.findViewById(R.id.phone_style_btn);
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}
			final String phone = list.get(index);
			if (phone != null) {
				holder.but1.setText(phone);
				holder.but1.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						// Stores a type "3" row with the number and the displayed name and zy
						// text, sends the action, then dials.
						new DateBaseUtils(OnePageBusinessSysActivity.this).insertZanSou(businessid, "3", phone, "1",bussiness_name.getText().toString(),bussiness_zy
									.getText().toString());
						netSave("3", phone);
						dadianhua(phone);
					}
				});
				holder.but2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						new DateBaseUtils(OnePageBusinessSysActivity.this).insertZanSou(businessid, "3", phone, "1",bussiness_name.getText().toString(),
								bussiness_zy.getText().toString());
						netSave("3", phone);
						dadianhua(phone);
					}
				});
			}
			return convertView;
		}

		private class GridHolder {
			TextView but1, but2;
		}

	}

	/**
	 * Online, up to two attempts fetch the counters on a worker thread and post them as message 1;
	 * offline, fixed defaults go straight to initBtn.
	 */
	private void initData() {
		boolean network = NetUtil.isNetworkConnected(this);
		if (network) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					int num = 0;
					String resultStr = "";
					// Retries only while the result is empty, giving at most two server calls.
					while (StringUtils.isEmpty(resultStr) && num < 2) {
						num++;
						resultStr = UserControl.getBusinessActNum(businessid);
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
			data = "0,0,0,-1";
			initBtn();
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 8) { // 取图片
				// The download gave nothing, so the stored picture is used instead, and the image
				// area is hidden if that is missing too or the list was cleared on leaving.
				if (bitmap == null) {
					Bitmap bitmap = list.isEmpty() ? null : list.get(0).getPic();
					if (bitmap == null) {
						picly.setVisibility(View.GONE);
					} else {
						BitmapDrawable aaa = new BitmapDrawable(getResources(),bitmap);
						int sdk = Build.VERSION.SDK_INT; // 获取系统版本号
						
						if (sdk < Build.VERSION_CODES.JELLY_BEAN) { // API 16以下
							pic.setBackgroundDrawable(aaa);
						} else { // API 16及以上
							pic.setBackground(aaa);
						}
					}
				} else {
					BitmapDrawable bd = new BitmapDrawable(getResources(),bitmap);
					int sdk = Build.VERSION.SDK_INT; // 获取系统版本号
					if (sdk < Build.VERSION_CODES.JELLY_BEAN) { // API 16以下
						pic.setBackgroundDrawable(bd);
					} else { // API 16及以上
						pic.setBackground(bd);
					}
				}
			}

			// An empty result shows a toast and initBtn never runs, so the counters get no
			// listeners and no view is recorded.
			if (msg.what == 1) {
				String result = msg.getData().getString("result");
				if (StringUtils.isNotEmpty(result)) {
					// Spaces are removed before parsing, so "3, 5, 2, 10" becomes "3,5,2,10".
					data = result.replaceAll(" ", "");
					initBtn();
				} else {
					Toast.makeText(OnePageBusinessSysActivity.this, "查询数据失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Offline nothing is sent; callers have already written the local row. Online, the IMSI is
	 * read on the calling thread and up to two attempts are made, with the server reply discarded.
	 */
	private void netSave(final String type, final String phone) {
		boolean network = NetUtil.isNetworkConnected(this);
		if (network) {
			final String imsi = CommonFuc.getSimImsi(this);
			new Thread() {
				@Override
				public void run() {
					super.run();
					int num = 0;
					String resultStr = "";
					while (StringUtils.isEmpty(resultStr) && num < 2) {
						num++;
						resultStr = UserControl.saveCustomerAction(imsi,businessid, type, "1", phone);
					}
				}
			}.start();
		}

	}
	
	/**
	 * Downloads and decodes an image, returning null when an IOException occurs or the data cannot
	 * be decoded.
	 */
	public static Bitmap getHttpBitmap(String url)
	{   
	    URL myFileUrl = null;   
	    Bitmap bitmap = null;   
	    try {   
	      myFileUrl = new URL(url);   
	    } catch (MalformedURLException e) {   
	      e.printStackTrace();   
	    }   
	    try {        
	      HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();    
	      // A timeout of zero means the connect waits without limit.
	      conn.setConnectTimeout(0);   
	      conn.setDoInput(true);   
	      conn.connect();       
	      InputStream is = conn.getInputStream();   
	      // BitmapFactory.decodeStream returns null for data that is not an image.
	      bitmap = BitmapFactory.decodeStream(is);   
	      is.close();       
	    } catch (IOException e) {   
	      e.printStackTrace();   
	    }   
	    return bitmap;   
	}
}
