/*
 * Fourth level of the browsing chain. It works like the third, but queries with "4" for the id in
 * qixiu3_id. Tapping an entry opens SettingQiXiu5Activity with a title built from the entry's name
 * and number, the entry's id, and a desc extra.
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

public class SettingQiXiu4Activity extends BaseActivity implements OnClickListener
{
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
		String title = getIntent().getExtras().getString("qixiu3_title");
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
		String car_id = getIntent().getExtras().getString("qixiu3_id");
		ListView listview = (ListView) findViewById(R.id.pinpai_type_listview);
		// Same layout, adapter and query as the previous level, with "4" as the second argument.
		list =  new DateBaseUtils_QiXiu(this).selectQiXiuType(car_id,"4");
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
			intent.setClass(SettingQiXiu4Activity.this, SettingQiXiu5Activity.class);
			// The title joins name and count. For example, name "A" with num 12 gives "A (12)",
			// which SettingQiXiu5Activity sets as its top-bar title.
			intent.putExtra("qixiu4_title", list.get(arg2).getName()+" ("+list.get(arg2).getNum()+")");
			intent.putExtra("qixiu4_id", list.get(arg2).getId());
			// SettingQiXiu5Activity reads desc but discards the value.
			intent.putExtra("desc","11");
			startActivity(intent);
		}	
	}
	
}
