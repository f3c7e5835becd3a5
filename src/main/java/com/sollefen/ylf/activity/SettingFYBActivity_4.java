/*
 * Requests one comma-separated record for the SIM's IMSI through UserControl.getMyRand on a worker
 * thread, retrying once on an empty reply. On the UI thread it shows that record as a one-row list
 * and sets two encouragement texts chosen by the number in the first field. Unlike the list
 * screens it uses no StaticPool list: the handler splits the reply itself and fills listinfo.
 */
package com.sollefen.ylf.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollefen.ylf.activity.adapter.FYBAdapter;
import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.entity.FYBInfo;
import com.sollefen.ylf.activity.utils.CommonFuc;
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的风云榜
 */
public class SettingFYBActivity_4 extends Activity {
	private ListView pinpailist = null;
	/**
	 * Starts empty and is only appended to by the handler, never cleared.
	 */
	private List<FYBInfo> listinfo = new ArrayList<FYBInfo>();
	private TextView view,view2 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fyb_item_4);
		pinpailist = (ListView) findViewById(R.id.fyb_item4_data);
		view = (TextView)findViewById(R.id.fyb_item4_mc);
		view2 = (TextView)findViewById(R.id.fyb_item4_mc1);
		initData();
	}

	private void initData() {
		final String imsi = CommonFuc.getSimImsi(this);
		if(NetUtil.isNetworkConnected(this)){
			mLoadingDialog = CommonFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			new Thread(){
				@Override
				public void run() {
					super.run();
					String resultStr = "";
					int num = 0;
					// At most two calls; an empty result after both is posted and reported as no
					// data.
					while (StringUtils.isEmpty(resultStr) && num < 2) {
						resultStr = UserControl.getMyRand(imsi);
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
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			try {
				if(msg.what==1){
					// Removing spaces also removes them inside field values. A null reply throws
					// and shows the failure toast.
					String res = msg.getData().getString("result").replaceAll(" ", "");
					if(res.equals("")){
						Toast.makeText(SettingFYBActivity_4.this, "无数据！", Toast.LENGTH_SHORT).show();
					}else{
						// The row needs at least four fields, and a rank above 1 also reads a
						// fifth. For example "5,a,b,120,30" gives a row from "5", "a" and "120",
						// falls in 2..10 and shows 30 as the points needed to pass the next place.
						// Missing fields or a non-numeric first field throw into the catch. A
						// parse failure comes after the row is already shown.
						String[] res_ = res.split(",");
						FYBInfo info = new FYBInfo(res_[0], res_[1], res_[3]);
						listinfo.add(info);
						FYBAdapter adapter = new FYBAdapter(SettingFYBActivity_4.this,listinfo);
						pinpailist.setAdapter(adapter);
						int aa = Integer.parseInt(res_[0]);
						// A rank of 0 or below matches no branch, so both texts keep their layout
						// values.
						if(res_[0].equals("1")){
							view2.setText("您的排名很棒哦！");
							view.setText("您当前是第一名了，要一直保持下去哦！");
						}else if(aa>1 && aa<=10){
							view2.setText("您的排名还不错哦！");
							view.setText("继续加油，距离您还有 "+ res_[4]+" 个积分就超过上一名了。");
						}else if(aa>10){
							view2.setText("您的排名有点落后呀！");
							view.setText("需要加油啦，距离您还有 "+ res_[4]+" 个积分就超过上一名了。");
						}
					}
				}
			} catch (Exception e) {
				Toast.makeText(SettingFYBActivity_4.this, "我的风云榜加载失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
