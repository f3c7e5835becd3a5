/*
 * Shows the ranking notice. onCreate sets up the top bar, whose back button finishes the activity,
 * binds the title, content and time views, then calls initData. initData shows a loading dialog,
 * and a worker thread requests the notice through UserControl.getScoreNotice, retrying once on an
 * empty reply. A main-thread handler closes the dialog and fills the three views from the
 * comma-separated reply.
 */
package com.sollefen.ylf.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.utils.CommonFuc;
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

/**
 * 风云榜公告
 */
public class SettingFYBGongGaoActivity extends BaseActivity {
	private TextView title,content = null;
	private TextView time = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_fyb_gonggao);
		getTopBar();
		mTitle_Tv.setText("风云榜公告");
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		title = (TextView)findViewById(R.id.gonggao_title);
		content = (TextView)findViewById(R.id.gonggao_content);
		time = (TextView)findViewById(R.id.gonggao_time);
		//动态加载信息
		initData();
	}
	
	private void initData() {
		CommonFuc.getSimImsi(this);
		if(NetUtil.isNetworkConnected(this)){
			mLoadingDialog = CommonFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			new Thread(){
				@Override
				public void run() {
					super.run();
					String resultStr = "";
					int num = 0;
					// Two attempts at most. Empty output after both is posted and shown as no
					// data.
					while (StringUtils.isEmpty(resultStr) && num < 2) {
						resultStr = UserControl.getScoreNotice();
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
	 * Created on the main thread during field initialization, so it can update the text views and
	 * already exists when the worker posts.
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
					// Spaces are removed from the whole reply, including inside the title and
					// content text. A null reply throws and shows the failure toast.
					String res = msg.getData().getString("result").replaceAll(" ", "");
					if(res.equals("")){
						Toast.makeText(SettingFYBGongGaoActivity.this, "无数据！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(SettingFYBGongGaoActivity.this, "查询成功！", Toast.LENGTH_SHORT).show();
						// Fields 1 to 3 hold title, content and time, and field 0 is not shown.
						// For example "7,T,C,D" sets title T, content "        C" and time D. With
						// four fields or fewer the views keep their layout text, though the
						// success toast has already appeared.
						String[] res_ = res.split(",");
						if(res_.length>3){
							title.setText(res_[1]);
							content.setText("        "+res_[2]);
							time.setText(res_[3]);
						}
					}
				}
			} catch (Exception e) {
				Toast.makeText(SettingFYBGongGaoActivity.this, "我的风云榜加载失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
