/*
 * Base activity whose screens share a top bar (a title TextView with left and right buttons),
 * helpers that dismiss a dialog while ignoring errors, and a network check that can warn the user
 * with a toast.
 */
package com.sollefen.ylf.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sollefen.ylf.activity.utils.NetUtil;

public class BaseActivity extends Activity {
	/**
	 * Created when the activity is constructed, so it posts to the thread that built the activity.
	 */
	protected Handler mBaseHandler = new Handler();
	protected Button mLeft_Btn,mRight_Btn;
	protected TextView mTitle_Tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

	}
    /**
     * Call only after setContentView with a layout holding these three ids; otherwise findViewById
     * returns null and the fields stay null.
     */
    protected void getTopBar(){
    	mTitle_Tv = (TextView) findViewById(R.id.top_title);
		mLeft_Btn = (Button) findViewById(R.id.top_left);
		mRight_Btn = (Button) findViewById(R.id.top_right);
    }


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Any exception from dismissDialog, such as for an id that was never shown, is swallowed.
	 */
	protected void closeDialog(int dialogId) {
		try {
			dismissDialog(dialogId);
		} catch (Exception e) {
			// ignore
		}

	}

	protected void closeDialog(Dialog dialog) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			// ignore
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Returns the same value whether or not showToast is set; the flag only adds a long toast when
	 * there is no connection.
	 */
	public boolean isNetworkConnected(boolean showToast) {
		boolean flag = NetUtil.isNetworkConnected(this);

		if (showToast) {
			if (NetUtil.isNetworkConnected(this)) {
				flag = true;
			} else {
				Toast.makeText(this, "网络连接不存在，请检查网络", Toast.LENGTH_LONG).show();
				flag = false;
			}
		}
		return flag;
	}

}
