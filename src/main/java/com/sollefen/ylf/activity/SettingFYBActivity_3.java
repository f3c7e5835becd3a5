/*
 * Loads one ranking list on a worker thread and shows it in a list view. initData clears the
 * shared StaticPool.fybInfo3, shows a loading dialog and requests data with "getNowMonthRand" and
 * "3". The raw reply goes to a main-thread handler, which closes the dialog. Only a reply that
 * reads "1" after spaces are removed makes the handler bind StaticPool.fybInfo3 to an FYBAdapter;
 * any other text gives a failure toast.
 */
package com.sollefen.ylf.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.sollefen.ylf.activity.adapter.FYBAdapter;
import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.entity.FYBInfo;
import com.sollefen.ylf.activity.tool.StaticPool;
import com.sollefen.ylf.activity.utils.CommonFuc;
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

import java.util.List;

public class SettingFYBActivity_3 extends Activity {
	private ListView pinpailist = null;
	private List<FYBInfo> listinfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fyb_item_3);
		pinpailist = (ListView) findViewById(R.id.fyb_item3_data);
		initData();
	}

	private void initData() {
		final String imsi = CommonFuc.getSimImsi(this);
		if(NetUtil.isNetworkConnected(this)){
			// Emptied first so a failed or partial load cannot leave rows from a previous visit in
			// the shared list the adapter reads.
			StaticPool.fybInfo3.clear();
			mLoadingDialog = CommonFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			new Thread(){
				@Override
				public void run() {
					super.run();
					String resultStr = "";
					int num = 0;
					// Tries twice at most. A second request is sent only after an empty first
					// reply.
					while (StringUtils.isEmpty(resultStr) && num < 2) {
						resultStr = UserControl.getFYBdata("getNowMonthRand",imsi,"3");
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
	}
	
	private Dialog mLoadingDialog;
	/**
	 * Bound to the main looper because the activity is created there, so handleMessage may update
	 * the list view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			try {
				if(msg.what==1){
					// A null reply makes replaceAll throw, and the catch shows the load-failed
					// toast instead.
					String res = msg.getData().getString("result").replaceAll(" ", "");
					if(res.equals("1")){
						listinfo = StaticPool.fybInfo3;
						FYBAdapter adapter = new FYBAdapter(SettingFYBActivity_3.this,listinfo);
						pinpailist.setAdapter(adapter);
					}else{
						Toast.makeText(SettingFYBActivity_3.this, "查询失败！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(SettingFYBActivity_3.this, "本月排名加载失败！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	};
}
