/*
 * Shows the cumulative ranking list. initData clears StaticPool.fybInfo1, shows a loading dialog
 * and calls UserControl.getFYBdata on a worker thread. The handler then dismisses the dialog on
 * the main thread. If the reply, with spaces removed, is "1", it binds StaticPool.fybInfo1 through
 * FYBAdapter, so the rows come from that shared list and the reply only decides success.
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

public class SettingFYBActivity_1 extends Activity {
	private ListView pinpailist = null;
	private Dialog mLoadingDialog;
	private List<FYBInfo> listinfo = null;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fyb_item_1);
		this.pinpailist = (ListView) this.findViewById(R.id.fyb_item1_data);
		initData();
	}

	private void initData() {
		final String imsi = CommonFuc.getSimImsi(this);
		if (NetUtil.isNetworkConnected(SettingFYBActivity_1.this)) {
			// Cleared before each request; on success the adapter is built straight from this
			// shared list.
			StaticPool.fybInfo1.clear();
			mLoadingDialog = CommonFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					super.run();
					String resultStr = "";

					int num = 0;
					boolean mark = true;
					while (mark) {
						resultStr = UserControl.getFYBdata("getTotalRand",
								imsi, "1");
						num++;
						// Retries once on an empty reply and then gives up, posting whatever the
						// second call returned.
						if (!StringUtils.isEmpty(resultStr) || num >= 2) {
							mark = false;
						}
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
			Toast.makeText(this, "网络连接不存在，请检查网络", Toast.LENGTH_LONG).show();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed first, whatever the outcome.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// Any exception while reading the reply or building the adapter, such as a null reply
			// string reaching replaceAll, shows the load-failure toast instead.
			try {
				if (msg.what == 1) {
					String result = msg.getData().getString("result")
							.replaceAll(" ", "");
					if (result.equals("1")) {
						listinfo = StaticPool.fybInfo1;
						FYBAdapter adapter = new FYBAdapter(
								SettingFYBActivity_1.this, listinfo);
						pinpailist.setAdapter(adapter);
					} else {
						Toast.makeText(SettingFYBActivity_1.this, "查询失败！",
								Toast.LENGTH_SHORT).show();
					}

				}
			} catch (Exception e) {
				Toast.makeText(SettingFYBActivity_1.this, "累计排名加载失败！",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		};
	};
}
