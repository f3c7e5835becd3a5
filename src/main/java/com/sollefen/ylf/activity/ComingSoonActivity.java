/*
 * Shows a placeholder page titled "敬请期待" whose only active control is the visible left top-bar
 * button, which closes the activity; the class-level click handler does nothing.
 */
package com.sollefen.ylf.activity;

import android.os.Bundle;
import android.view.View;

public class ComingSoonActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxxxxxx);
		initForm();
	}

	/** 初始化界面 */
	private void initForm() {

		getTopBar();
		mTitle_Tv.setText("敬请期待");
		// 左边按钮
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
	}
}
