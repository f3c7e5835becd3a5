/*
 * Shows a list of stored business history records read from a local database helper and opens a
 * detail screen when a row is tapped. onCreate sets the layout, iniForm finds the list view and
 * then calls initData, which loads the records, binds them through an adapter and attaches the
 * item listener. The listener reads the same listData field, so rows and tap positions stay in
 * step.
 */
package com.sollefen.ylf.activity;

import android.annotation.SuppressLint;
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

@SuppressLint("ResourceAsColor")
public class HistoryActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Created with the activity; it reads listData from the enclosing instance, so it only works
	 * once initData has filled that list.
	 */
	private infomationListListener clickListener = new infomationListListener();
	private	BusinessAdapter adapter = null;
	private ListView listview = null;
	private List<BusinessInfo> listData= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		iniForm();
	}

	private void iniForm() {
		getTopBar();
		mTitle_Tv.setText("通话记录");
		// The list view must be found before initData runs, because initData sets the adapter and
		// listener on it.
		listview = (ListView)findViewById(R.id.history_listview);
		initData();
	}
	
	
	private void initData(){
		try {
			DateBaseUtils dbUtils = new DateBaseUtils(this);
			listData = dbUtils.selectBusinessHistory("3");
			// A null result shows a short notice and binds nothing; any exception from the query
			// or binding shows a different notice instead.
			if(listData!=null){
				adapter = new BusinessAdapter(this,listData);
				listview.setAdapter(adapter);
				listview.setOnItemClickListener(clickListener);
			}else{
				Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "查询数据异常", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View v) {

	}
	
	class infomationListListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// The record's type picks the target screen and the extra key names, and types other
			// than 1, 2 or 3 open nothing. The title is the 1-based position over the list size,
			// so position 0 in a list of 5 gives (1/5).
			String type = listData.get(position).getType();
			if(type.equals("1")){
				intent.setClass(HistoryActivity.this, OnePageBusinessSysActivity.class);
				intent.putExtra("title", "("+(position+1)+"/"+listData.size()+")");
				intent.putExtra("businessid",listData.get(position).getBusinessid());
				intent.putExtra("businesstype",listData.get(position).getXingji());
				startActivity(intent);
			}else if(type.equals("2")){
				intent.setClass(HistoryActivity.this, SettingQiXiu6Activity.class);
				intent.putExtra("qixiu5_title", "("+(position+1)+"/"+listData.size()+")");
				intent.putExtra("qixiu5_id", listData.get(position).getBusinessid());
				intent.putExtra("businesstype",listData.get(position).getXingji());
				startActivity(intent);
			}else if(type.equals("3")){
				intent.setClass(HistoryActivity.this, SettingWuLiu5Activity.class);
				intent.putExtra("wuliu4_title", "("+(position+1)+"/"+listData.size()+")");
				intent.putExtra("wuliu4_id", listData.get(position).getBusinessid());
				intent.putExtra("businesstype",listData.get(position).getXingji());
				startActivity(intent);
			}
		}
	}
}
