/*
 * Shows the businesses for one logistics entry, or for a keyword search, and opens a detail page
 * for a tapped business. The title and id come from the extras "wuliu3_title" and "wuliu3_id". A
 * present id selects businesses by that id, while a missing id treats the title as the search
 * keyword, which is how SettingWuLiuActivity's search reaches this page. The rows stay in listData
 * so the item listener can index them.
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
import com.sollefen.ylf.activity.utils.DateBaseUtils_WuLiu;

import java.util.List;

public class SettingWuLiu4Activity extends BaseActivity implements
		View.OnClickListener {

	private infomationListListener clickListener = new infomationListListener();
	private BusinessAdapter adapter = null;
	private ListView listview = null;
	private List<BusinessInfo> listData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onepage_business);
		iniForm();
	}

	/**
	 * 初始化界面
	 */
	private void iniForm() {
		getTopBar();
		String title = getIntent().getExtras().getString("wuliu3_title");
		String pinpai_id = getIntent().getExtras().getString("wuliu3_id");
		getIntent().getExtras().getString("desc");
		mTitle_Tv.setText(title);
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listview = (ListView) findViewById(R.id.xiulichang_listview);
		// SettingWuLiu3Activity puts "wuliu3_id" into its intent, whereas the search path sets
		// only "wuliu3_title", so this null check chooses between the two queries.
		if (pinpai_id != null){
			DateBaseUtils_WuLiu dbo = new DateBaseUtils_WuLiu(this);
			listData = dbo.selectWuLiuBusiness(pinpai_id);
		} else {
			DateBaseUtils_WuLiu dbo = new DateBaseUtils_WuLiu(this);
			listData = dbo.selectWuLiuOnePageSearch(title);
		}
		// Only null is checked here, so an empty result still gets an adapter and shows no toast.
		if (listData != null) {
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

	class infomationListListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(SettingWuLiu4Activity.this,
					SettingWuLiu5Activity.class);

			// The next title shows the tapped row's place among all rows, e.g. the third of 8 rows
			// gives "(3/8)".
			intent.putExtra("wuliu4_title", "(" + (position + 1) + "/"
					+ listData.size() + ")");
			intent.putExtra("wuliu4_id", listData.get(position).getBusinessid());
			intent.putExtra("businesstype", listData.get(position).getXingji());
			startActivity(intent);
		}
	}
}
