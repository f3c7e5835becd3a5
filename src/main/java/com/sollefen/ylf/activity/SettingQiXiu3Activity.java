/*
 * Third level of the browsing chain. It loads PinPaiTypeInfo entries from DateBaseUtils_QiXiu for
 * the id received in qixiu2_id, with "3" as the second argument, and lists them through
 * PinPaiTypeAdapter. Tapping an entry opens SettingQiXiu4Activity with that entry's name and id.
 * With no entries a no-data toast is shown instead.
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

import com.sollefen.ylf.activity.adapter.PinPaiTypeAdapter;
import com.sollefen.ylf.activity.entity.PinPaiTypeInfo;
import com.sollefen.ylf.activity.utils.DateBaseUtils_QiXiu;

import java.util.List;

public class SettingQiXiu3Activity extends BaseActivity implements OnClickListener
{
	/**
	 * Assigned in iniForm and read by the click listener, so a click indexes the same list the
	 * adapter shows.
	 */
	private List<PinPaiTypeInfo> list = null;
	private infomationListListener clickListener = new infomationListListener();
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onepage_pinpaitype);
		iniForm();
	}
	
	private void iniForm() 
	{
		getTopBar();
		String title = getIntent().getExtras().getString("qixiu2_title");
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
		String car_id = getIntent().getExtras().getString("qixiu2_id");
		ListView listview = (ListView) findViewById(R.id.pinpai_type_listview);
		// SettingQiXiu4Activity makes the same call with "4" in place of "3".
		list =  new DateBaseUtils_QiXiu(this).selectQiXiuType(car_id,"3");
		if (list.size()>0) 
		{
			PinPaiTypeAdapter adapter = new PinPaiTypeAdapter(this, list);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(clickListener);
		}
		else 
		{
			Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
		}
		
	}
	

	@Override
	public void onClick(View v) 
	{

	}
	
	class infomationListListener implements OnItemClickListener 
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) 
		{
			Intent intent = new Intent();
			intent.setClass(SettingQiXiu3Activity.this, SettingQiXiu4Activity.class);
			// arg2 is the tapped position, used directly as an index into list.
			intent.putExtra("qixiu3_title", list.get(arg2).getName());
			intent.putExtra("qixiu3_id", list.get(arg2).getId());
			startActivity(intent);
		}	
	}
	
}
