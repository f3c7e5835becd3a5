/*
 * Lists BusinessInfo entries through BusinessAdapter and opens SettingQiXiu6Activity for a tapped
 * one. The entries come from DateBaseUtils_QiXiu, either by the id in qixiu4_id or by a search on
 * the title text. Unlike the earlier levels, an empty result still binds the adapter; the no-data
 * toast appears only when the query returns null.
 */
package com.sollefen.ylf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.sollefen.ylf.activity.adapter.BusinessAdapter;
import com.sollefen.ylf.activity.entity.BusinessInfo;
import com.sollefen.ylf.activity.utils.DateBaseUtils_QiXiu;

import java.util.List;

public class SettingQiXiu5Activity extends BaseActivity implements OnClickListener
{
	private infomationListListener clickListener = new infomationListListener();
	private BusinessAdapter adapter = null;
	private ListView listview = null;
	/**
	 * Holds the entries shown. The click listener reads it for the tapped entry and for the total
	 * count.
	 */
	private List<BusinessInfo> listData =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onepage_business);
		iniForm();
	}
	
	private void iniForm() 
	{
		getTopBar();
		String title = getIntent().getExtras().getString("qixiu4_title");
		String pinpai_id = getIntent().getExtras().getString("qixiu4_id");
		// The desc value is read and not kept.
		getIntent().getExtras().getString("desc");
		mTitle_Tv.setText(title);
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
		});
		listview = (ListView) findViewById(R.id.xiulichang_listview);
		
		// without a brand id the title is used as a search term
		if (pinpai_id != null) {
			listData = new DateBaseUtils_QiXiu(this).selectQiXiuBusiness(pinpai_id);
		}else {
			listData = new DateBaseUtils_QiXiu(this).selectQiXiuOnePageSearch(title);
		}
		// Only null is checked, so an empty list gives an empty ListView and no toast.
		if (listData != null) 
		{			
			adapter = new BusinessAdapter(this, listData);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(clickListener);
		}else 
		{
			Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
		}
		
	}
	

	@Override
	public void onClick(View v) 
	{

	}
	
	class infomationListListener  implements OnItemClickListener 
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) 
		{
			Intent intent = new Intent();
			intent.setClass(SettingQiXiu5Activity.this, SettingQiXiu6Activity.class);
			// A 1-based position label: tapping the first of five entries gives "(1/5)".
			intent.putExtra("qixiu5_title", "("+(arg2+1)+"/"+listData.size()+")");
			intent.putExtra("qixiu5_id", listData.get(arg2).getBusinessid());
			// The entry's xingji value is passed under the key businesstype.
			intent.putExtra("businesstype", listData.get(arg2).getXingji());
			startActivity(intent);
		}	
	}
	
}
