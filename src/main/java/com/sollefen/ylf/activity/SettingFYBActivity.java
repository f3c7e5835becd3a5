/*
 * Builds the ranking screen as a tab host whose four tabs each run their own activity. A back
 * button finishes the screen, and a 公告 button opens the announcement screen.
 */
package com.sollefen.ylf.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * 风云榜：四个排名页作为标签页，右上角打开风云榜公告
 */
public class SettingFYBActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because the top bar buttons and the tab host are looked up
		// in it.
		setContentView(R.layout.activity_setting_fyb);
		((TextView) findViewById(R.id.top_title)).setText("风云榜");
		Button left = (Button) findViewById(R.id.top_left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button right = (Button) findViewById(R.id.top_right);
		right.setVisibility(View.VISIBLE);
		right.setText("公告");
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingFYBActivity.this, SettingFYBGongGaoActivity.class));
			}
		});
		// Each Intent starts its ranking activity inside the tab content area. Tabs appear in the
		// order they are added, so 累计排名 comes first.
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("fyb_1").setIndicator("累计排名")
				.setContent(new Intent(this, SettingFYBActivity_1.class)));
		tabHost.addTab(tabHost.newTabSpec("fyb_2").setIndicator("上月排名")
				.setContent(new Intent(this, SettingFYBActivity_2.class)));
		tabHost.addTab(tabHost.newTabSpec("fyb_3").setIndicator("本月排名")
				.setContent(new Intent(this, SettingFYBActivity_3.class)));
		tabHost.addTab(tabHost.newTabSpec("fyb_4").setIndicator("我的风云榜")
				.setContent(new Intent(this, SettingFYBActivity_4.class)));
	}
}
