/*
 * Loads one ranking list on a worker thread and shows it in a list view. onCreate binds the list
 * view and calls initData. initData clears the shared StaticPool.fybInfo2, shows a loading dialog
 * and requests data with "getLastMonthRand" and "2". The raw reply is posted to the handler. On
 * the UI thread the handler closes the dialog and, only when the reply with spaces removed is "1",
 * binds whatever StaticPool.fybInfo2 then holds to an FYBAdapter.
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

public class SettingFYBActivity_2 extends Activity {
	private ListView pinpailist = null;
	private List<FYBInfo> listinfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fyb_item_2);
		pinpailist = (ListView)findViewById(R.id.fyb_item2_data);
		initData();
	}

	private void initData() {
		final String imsi = CommonFuc.getSimImsi(this);
		if(NetUtil.isNetworkConnected(this)){
			// Cleared before the request so the adapter later built on this shared list cannot
			// show entries from an earlier load.
			StaticPool.fybInfo2.clear();
			mLoadingDialog = CommonFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			new Thread(){
				@Override
				public void run() {
					super.run();
					String resultStr = "";
					int num = 0;
					// At most two requests: the second runs only if the first reply is empty, and
					// an empty string is still posted if both are.
					while (StringUtils.isEmpty(resultStr) && num < 2) {
						resultStr = UserControl.getFYBdata("getLastMonthRand",imsi,"2");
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
	 * Built during field initialization with the no-argument constructor, so it is bound to the
	 * looper of the thread creating the activity, the main thread. It exists before the worker can
	 * post, and its callback may touch views.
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
					// Spaces are stripped before comparing, so " 1 " counts as success. A null
					// reply throws here and ends in the catch toast.
					String res = msg.getData().getString("result").replaceAll(" ", "");
					if(res.equals("1")){
						listinfo = StaticPool.fybInfo2;
						FYBAdapter adapter = new FYBAdapter(SettingFYBActivity_2.this,listinfo);
						pinpailist.setAdapter(adapter);
					}else{
						Toast.makeText(SettingFYBActivity_2.this, "查询失败！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(SettingFYBActivity_2.this, "上月排名加载失败！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	};
}
