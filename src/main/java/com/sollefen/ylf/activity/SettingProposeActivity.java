/*
 * Sends a complaint or suggestion with an optional QQ number. A non-empty text is sent with the
 * SIM IMSI on a worker thread that tries up to twice while the reply is empty, and the reply is
 * posted to handler as what 1. Only a reply of "1" clears the form. The right-hand top-bar button
 * opens SettingProposeHistoryActivity.
 */
package com.sollefen.ylf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.utils.CommonFuc;
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

/**
 * 设置-投诉与建议
 */
public class SettingProposeActivity extends BaseActivity implements
		OnClickListener {

	private EditText qq = null;
	private EditText propose;
	private Button btn = null;
	private String content;// 建议
	private String qqhm = "";
	private String imsi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_propose);
		iniForm();
	}

	private void iniForm() {
		getTopBar();// 调用获取最上面条函数（即每个页面都显示的导航栏）
		mTitle_Tv.setText("投诉与建议");
		mLeft_Btn.setVisibility(View.VISIBLE);// 关闭按钮显示并设置点击事件
		mLeft_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mRight_Btn.setVisibility(View.VISIBLE);// 历史按钮显示并设置点击事件
		mRight_Btn.setText("历史");
		mRight_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(SettingProposeActivity.this,
						SettingProposeHistoryActivity.class);
				startActivity(intent);
			}
		});

		btn = (Button) findViewById(R.id.setting_propose_sumbit);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submit();
			}
		});
		propose = (EditText) findViewById(R.id.setting_propose);
		qq = (EditText) findViewById(R.id.setting_propose_qq);
	}

	/** 提交建议*/
	private void submit() {
		content = propose.getText().toString();// 建议
		// Only the suggestion text is required; an empty QQ field is sent as an empty string.
		if (StringUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入您的意见和建议！", Toast.LENGTH_SHORT).show();
		} else {
			qqhm = qq.getText().toString();//QQ号码
			// Stored in a field because the worker thread reads imsi, content and qqhm when it
			// runs.
			imsi = CommonFuc.getSimImsi(this);
			if (NetUtil.isNetworkConnected(this)) {// 如果网络连接可用
				new Thread() {// 开启线程执行
					public void run() {
						super.run();
						String resultStr = "";
						int num = 0;
						// Gives at most two calls and stops at the first non-empty reply.
						while (StringUtils.isEmpty(resultStr) && num < 2) {
							resultStr = UserControl.addFeedback(imsi, content,
									qqhm);
							num++;
						}
						Bundle bd3 = new Bundle();
						bd3.putString("result", resultStr);
						Message msg = new Message();
						msg.setData(bd3);
						msg.what = 1;
						handler.sendMessage(msg);
					};
				}.start();
			} else {// 网络不可用时提示
				Toast.makeText(this, "网络连接不存在，请检查网络", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Built in a field initializer on the activity's thread, so the toasts and setText calls run
	 * there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {// 提交
				String result = msg.getData().getString("result");
				// Spaces are stripped first. Any reply other than "1" counts as failure and keeps
				// the typed text, so the user can submit again.
				result = result.replaceAll(" ", "");
				if (result.equals("1")) {
					Toast.makeText(SettingProposeActivity.this, "提交成功！",
							Toast.LENGTH_SHORT).show();
					propose.setText("");
					qq.setText("");
				} else {
					Toast.makeText(SettingProposeActivity.this, "提交失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	@Override
	public void onClick(View arg0) {
	}

}
