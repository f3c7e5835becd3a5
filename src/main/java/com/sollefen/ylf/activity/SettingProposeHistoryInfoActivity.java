/*
 * Shows one reply to submitted feedback, taking its text and time from the info_content and
 * info_time extras set by the feedback history list; the top-bar back button closes the screen.
 */
package com.sollefen.ylf.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

public class SettingProposeHistoryInfoActivity extends BaseActivity implements OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_propose_history_info);
		iniForm();
	}
		
	private void iniForm() 
	{
		getTopBar();
		// The screen must be started with extras, since getExtras() returns null otherwise and
		// this call would throw.
		String content = getIntent().getExtras().getString("info_content");
		String time =getIntent().getExtras().getString("info_time");
		mTitle_Tv.setText("回复内容");
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
		});
		TextView info_style_content = (TextView) findViewById(R.id.info_style_content);
		// The leading spaces indent the first line of the reply text.
		info_style_content.setText("    "+content);
		TextView info_style_time = (TextView) findViewById(R.id.info_style_time);
		info_style_time.setText("时间："+time);
	}
	
	@Override
	public void onClick(View v) 
	{

	}

	
}
