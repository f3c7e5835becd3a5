/*
 * Dialog-styled activity that shows a data update notice built from intent extras and returns a
 * result to whoever started it.
 */
package com.sollefen.ylf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

@SuppressLint("NewApi") public class DbDelog extends Activity {
	/**
	 * Read from the Dbtype extra and handed back unchanged as the result code; a missing extra
	 * reads as 0.
	 */
	private int type;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// 去掉窗口标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int sdk = Build.VERSION.SDK_INT;  // 获取系统版本号   
	    // setFinishOnTouchOutside is only called on Jelly Bean or newer.
	    if(sdk>=Build.VERSION_CODES.JELLY_BEAN){   
	    	this.setFinishOnTouchOutside(false); // API 16及以上   
	    }
		this.setContentView(R.layout.update_alert);
		// The starting intent must carry extras, or getExtras returns null and the next line
		// throws.
		Bundle extras = getIntent().getExtras();
		String content = extras.getString("dbcontent");
		String dbversion = extras.getString("dbversion");
		type = extras.getInt("Dbtype");
		TextView updateContent = (TextView) findViewById(R.id.updateContent);
		Button updateTitle = (Button) findViewById(R.id.updateTitle);
		updateTitle.setText("数据更新提示");
		// The version is appended to a fixed prefix, so dbversion "5" shows as 1.0.5.
		updateContent.setText("发现新版本 : 1.0."+dbversion + "\n更新内容：\n" + content);
		
		Button updateLaterBtn = (Button) findViewById(R.id.updateLaterBtn);
		// Finishes without setResult, so the caller receives RESULT_CANCELED.
		updateLaterBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				finish();
				
			}
		});
		
		Button updateNowBtn = (Button) findViewById(R.id.updateNowBtn);
		updateNowBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent data = new Intent();
				// 设置返回数据
				setResult(type, data);
				// 关闭Activity
				finish();
				
			}
		});
		

        
    }
	
}
