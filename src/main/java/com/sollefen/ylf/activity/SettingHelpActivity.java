/*
 * Lists help entries from the local database. iniForm sets up the top bar, reads HelpInfo rows
 * through DateBaseUtils.selectHelpAction and gives them to the inner HelpAdapter. When there are
 * no rows it shows a toast and sets no adapter. The adapter numbers each entry from 1 and reuses
 * row views through a holder kept in each view's tag.
 */
package com.sollefen.ylf.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollefen.ylf.activity.entity.HelpInfo;
import com.sollefen.ylf.activity.utils.DateBaseUtils;

import java.util.List;

public class SettingHelpActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_help);
		iniForm();
	}
	
	private void iniForm() {
		getTopBar();
		mTitle_Tv.setText("使用帮助");
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		ListView helplist = (ListView)findViewById(R.id.help_listview);
		DateBaseUtils dateBaseUtils = new DateBaseUtils(SettingHelpActivity.this);
		List<HelpInfo> list = dateBaseUtils.selectHelpAction();
		// With an empty result the list view gets no adapter and stays blank.
		if(list.size()>0){
			HelpAdapter adapter = new HelpAdapter(SettingHelpActivity.this,list);
			helplist.setAdapter(adapter);
		}else{
			Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View arg0) {}
	
	/**
	 * 内部类:使用帮助列表
	 */
	public class HelpAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater mInflater;
		private List<HelpInfo> list;
		
		public HelpAdapter(Context c, List<HelpInfo> list) {
			this.context = c;
			this.list = list;
			this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * Together with isEnabled below, this makes every row non-selectable, so the list is for
		 * reading only.
		 */
		public boolean areAllItemsEnabled() {
			return false;
		}
		
		public boolean isEnabled(int arg0) {
			return false;
		}
		
		public int getCount() {
			return list.size();
		}
		
		public Object getItem(int arg0) {
			return list.get(arg0);
		}
		
		public long getItemId(int arg0) {
			return arg0;
		}
		
		/**
		 * Only swaps the list reference. getCount and getView read the new list the next time the
		 * list view asks for rows.
		 */
		public void setData(List<HelpInfo> data_) {
			this.list = data_;
		}

		public View getView(int index, View convertView, ViewGroup parent) {
			GridHolder holder;
			// A recycled row already carries its holder in the tag, set once when the row was
			// inflated. The findViewById lookups therefore run only for new rows.
			if (convertView != null) {
				holder = (GridHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.help_style, null);
				holder = new GridHolder();
				holder.but1 = (TextView)convertView.findViewById(R.id.help_style_title);
				holder.but2 = (TextView)convertView.findViewById(R.id.help_style_content);
				convertView.setTag(holder);
			}
			HelpInfo detailInfo = list.get(index);

			if (detailInfo != null) {
				// Numbering starts at 1: index 0 with title "X" shows "1、X". A null entry leaves
				// the recycled row's earlier text in place.
				holder.but1.setText(index+1+"、"+detailInfo.getTitle());
				holder.but2.setText("      "+detailInfo.getContent());
			}
			return convertView;
		}

		/**
		 * Caches the title and content views of one inflated row, so rebinding needs no view
		 * lookups.
		 */
		private class GridHolder {
			TextView but1,but2;
		}
	}
}
