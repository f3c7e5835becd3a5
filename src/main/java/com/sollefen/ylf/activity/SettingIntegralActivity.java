/*
 * Shows the score screen. onCreate loads the user record for the SIM's IMSI into
 * StaticPool.userInfo. It then calls iniForm, which sets up the top bar and views and calls
 * initData. initData clears the shared StaticPool.fybInfo1, shows a loading dialog and has a
 * worker thread request "getmyscore" with "1", posting the reply to the handler. When the reply is
 * "1", the handler uses the first list entry for the total and rank header and lists the remaining
 * entries.
 */
package com.sollefen.ylf.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollefen.ylf.activity.adapter.FYBAdapter;
import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.entity.FYBInfo;
import com.sollefen.ylf.activity.tool.StaticPool;
import com.sollefen.ylf.activity.utils.CommonFuc;
import com.sollefen.ylf.activity.utils.DateBaseUtils;
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

import java.util.List;

public class SettingIntegralActivity extends BaseActivity implements View.OnClickListener {
	private ListView listview = null;
	private List<FYBInfo> listinfo = null;
	private TextView integral_lj = null;
	private TextView integral_pm = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_integral);
		String imsi = CommonFuc.getSimImsi(this);
		// Stored in the shared StaticPool before the form is built, with "0" passed as the second
		// selector.
		StaticPool.userInfo = new DateBaseUtils(SettingIntegralActivity.this).selectUser(imsi, "0");
		iniForm();
	}
	
	private void iniForm() {
		getTopBar();
		mTitle_Tv.setText("我的积分");
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		listview = (ListView)findViewById(R.id.setting_integral_view);
		integral_lj = (TextView)findViewById(R.id.integral_lj);
		integral_pm = (TextView)findViewById(R.id.integral_pm);
		initData();
	}
	
	private void initData() {
		// Catches failures while starting the load, such as creating or showing the dialog, and
		// shows a retry toast. Exceptions thrown later inside the worker thread are not caught
		// here.
		try {
			final String imsi = CommonFuc.getSimImsi(this);
			if(NetUtil.isNetworkConnected(this)){
				// Cleared before the request so the header and rows cannot come from an earlier
				// load.
				StaticPool.fybInfo1.clear();
				mLoadingDialog = CommonFuc.createLoadingDialog(this);
				mLoadingDialog.show();
				new Thread(){
					@Override
					public void run() {
						super.run();
						String resultStr = "";
						int num = 0;
						// At most two requests. The second is sent only when the first reply is
						// empty.
						while (StringUtils.isEmpty(resultStr) && num < 2) {
							resultStr = UserControl.getFYBdata("getmyscore",imsi,"1");
							num++;
						}
						Bundle bd3=new Bundle();
						bd3.putString("result", resultStr);
						Message msg=new Message(); 
						msg.setData(bd3);
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}.start();		
			}else{
				Toast.makeText(this, "网络连接不存在，请检查网络", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "加载失败,请重试！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View arg0) {}
	
	private Dialog mLoadingDialog;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// Closed inside the try before the reply is checked, so the dialog closes on
				// success, failure and unknown message codes alike.
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if(msg.what==1){
					String res = msg.getData().getString("result").replaceAll(" ", "");
					if(res.equals("1")){
						listinfo = StaticPool.fybInfo1;
						// The first entry feeds the two header texts and is then removed from the
						// shared list itself, so StaticPool.fybInfo1 keeps only the rows shown
						// below. With three entries, entry 0 fills the header and two rows are
						// listed. An empty list throws here and shows the failure toast.
						FYBInfo info = listinfo.get(0);
						integral_lj.setText(info.getJf());
						integral_pm.setText(info.getMc());
						listinfo.remove(0);
						FYBAdapter adapter = new FYBAdapter(SettingIntegralActivity.this,listinfo);
						listview.setAdapter(adapter);
					}else{
						Toast.makeText(SettingIntegralActivity.this, "查询失败！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(SettingIntegralActivity.this, "我的积分加载失败！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	};
}
