/*
 * Dialog-style activity that shows the text from the "alertTiShi" extra with two buttons. Their
 * labels and actions depend on the "alertTiShitype" extra. With type "0" or "2", the later button
 * opens a type-specific settings screen. With type "1", the now button opens SettingSysActivity.
 * For any other type, the now button returns the "dbdataStr" int to the caller as the result code.
 */
package com.sollefen.ylf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

@SuppressLint("NewApi")
public class RegDelog extends Activity{
	private String type="1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.reg_alert);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
			// Touching outside does not close the prompt; this is only applied from API 16 on.
			setFinishOnTouchOutside(false); 
		}
		String content=getIntent().getExtras().getString("alertTiShi");
		// Both extras must be present, and type must be non-null, because equals is called on it
		// below.
		type=getIntent().getExtras().getString("alertTiShitype");
		TextView updateContent=(TextView) findViewById(R.id.updateContent);
		updateContent.setText(content);
		Button updateLaterBtn=(Button) findViewById(R.id.updateLaterBtn);
		Button updateNowBtn=(Button) findViewById(R.id.updateNowBtn);
		// For type "1" the buttons keep the labels from the layout.
		if(type.equals("0")||type.equals("2")){
			updateNowBtn.setText("立即更新");
			updateLaterBtn.setText("稍后更新");
		}

		updateLaterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// When type is "1", neither branch matches, so this button only closes the dialog.
				if(type.equals("0")){
					intent.setClass(RegDelog.this ,SettingQiXiuActivity.class);
					startActivity(intent);
				}
				if(type.equals("2")){
					intent.setClass(RegDelog.this ,SettingWuLiuActivity.class);
					startActivity(intent);
				}
				finish();
			}
		});
		updateNowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if(type.equals("1")){
					intent.setClass(RegDelog.this ,SettingSysActivity.class);
					startActivity(intent);
					finish();
				}else{
					// The dbdataStr extra is handed back to the caller as the result code.
					int resultCode=getIntent().getExtras().getInt("dbdataStr");
					setResult(resultCode, intent);
					finish();
				}
				
			}
		});
	
			
		}			

}
