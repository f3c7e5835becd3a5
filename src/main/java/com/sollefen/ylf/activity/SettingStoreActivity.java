/*
 * Lists stored business records and opens a detail screen for the one tapped. iniForm reads the
 * records once into listData. Both the adapter and the click listener use that same list, so a
 * tapped position is also its index in listData.
 */
package com.sollefen.ylf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sollefen.ylf.activity.adapter.BusinessAdapter;
import com.sollefen.ylf.activity.entity.BusinessInfo;
import com.sollefen.ylf.activity.utils.DateBaseUtils;

import java.util.List;

/**
 * 我的收藏
 */
public class SettingStoreActivity extends BaseActivity implements OnClickListener {
	
	//列表的点击监听器
	private infomationListListener clickListener = new infomationListListener();
	
	private BusinessAdapter adapter = null;
	
	private ListView listview = null;
	
	//ListView上的数据
	private List<BusinessInfo> listData = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_zan);
		iniForm();
	}

	private void iniForm() {
		getTopBar();
		mTitle_Tv.setText("我的收藏");
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				SettingStoreActivity.this.finish();
			}
			
		});
		listview = (ListView)findViewById(R.id.setting_zan_listview);
		
		// If the query throws, listData stays null, and the check below then shows the no-data
		// toast after the error toast.
		try {
			//查询本地列表
			DateBaseUtils dboh = new DateBaseUtils(SettingStoreActivity.this);
			listData =dboh.selectBusinessHis("1");//type=1
		} catch(Exception e) {
			Toast.makeText(SettingStoreActivity.this, "查询数据出现异常", Toast.LENGTH_SHORT)
			.show();
		}
		
		// The item listener is attached only when there is data, so onItemClick never runs on a
		// null or empty listData.
		if(listData != null && listData.size() > 0) {
			adapter = new BusinessAdapter(this, listData);
			//适配器
			listview.setAdapter(adapter);
			//设置列表项点击监听器
			listview.setOnItemClickListener(clickListener);
		}else {
			//显示提示信息
			Toast.makeText(SettingStoreActivity.this, "无数据", Toast.LENGTH_SHORT)
			.show();
		}
	}
	
	@Override
	public void onClick(View arg0) {
	}
	
	/**
	 * 列表项点击监听类
	 */
	class infomationListListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent();
			intent.setClass(SettingStoreActivity.this, OnePageBusinessSysActivity.class);
			// Builds a position label from the tapped index: for index 2 in a list of 10, the
			// label is (3/10).
			intent.putExtra("title", "("+(arg2+1)+"/"+listData.size()+")");
			// The detail screen receives the record's id, and its xingji value under the
			// businesstype key.
			intent.putExtra("businessid", listData.get(arg2).getBusinessid());
			intent.putExtra("businesstype", listData.get(arg2).getXingji());
			startActivity(intent);
		}
		
	}
}
