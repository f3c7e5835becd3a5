/*
 * Lists the businesses returned by DateBaseUtils.selectBusinessHis("2") under the title "我赞过的商家"
 * and opens OnePageBusinessSysActivity for a tapped one. The rows are kept in listData, which the
 * item listener indexes to build the next page's title and business id. The business type passed
 * on is fixed at "5".
 */
package com.sollefen.ylf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sollefen.ylf.activity.adapter.BusinessAdapter;
import com.sollefen.ylf.activity.entity.BusinessInfo;
import com.sollefen.ylf.activity.utils.DateBaseUtils;

import java.util.List;

public class SettingZanActivity extends BaseActivity implements
		View.OnClickListener {
	
	private infomationListListener clickListener = new infomationListListener();
	private BusinessAdapter adapter = null;
	private ListView listview = null;
	private List<BusinessInfo> listData = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_zan);
		iniForm();
	}

	/**
	 * 初始化界面
	 */
	private void iniForm() {
		getTopBar();
		mTitle_Tv.setText("我赞过的商家");
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listview = (ListView) findViewById(R.id.setting_zan_listview);
		DateBaseUtils dbo = new DateBaseUtils(this);
		// A failing query only shows a toast; listData then stays null, and the check below falls
		// through to the "无数据" message.
		try {
			listData = dbo.selectBusinessHis("2");
		} catch (Exception e) {
			Toast.makeText(SettingZanActivity.this, "查询数据出现异常", Toast.LENGTH_SHORT).show();
		}
		
		// Both null and an empty list skip the adapter, so the listener is attached only when
		// listData has rows to index.
		if (listData != null && listData.size() > 0) {
			adapter = new BusinessAdapter(this, listData);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(clickListener);
		} else {
			Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onClick(View v) {
		
	}
	
	class infomationListListener implements AdapterView.OnItemClickListener 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();
			intent.setClass(SettingZanActivity.this,
					OnePageBusinessSysActivity.class);
			// Position is zero-based, so the first of 4 rows gets the title "(1/4)".
			intent.putExtra("title", "(" + (position + 1) +"/"+ listData.size() +")");
			intent.putExtra("businessid", listData.get(position).getBusinessid());
			intent.putExtra("businesstype", "5");
			startActivity(intent);
		}
	}
	
	
}
