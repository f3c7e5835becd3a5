/*
 * Shows a share screen whose button sends the text resource ideasandroidIntr through the system
 * share chooser; the back button finishes it.
 */
package com.sollefen.ylf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 软件分享：用系统的分享菜单发送软件介绍
 */
public class SettingSoftShareActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_softshare);
		getTopBar();
		mTitle_Tv.setText("软件分享");
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.softshare_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_SEND with text/plain offers the text to any app that accepts plain text,
				// and createChooser shows the picker titled 分享到 every time.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ideasandroidIntr));
				startActivity(Intent.createChooser(intent, "分享到"));
			}
		});
	}
}
