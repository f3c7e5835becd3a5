/*
 * Second level of a browsing chain. It loads OnePageInfo rows for the id passed in qixiu_id from
 * DateBaseUtils_QiXiu and shows each row as up to two buttons. Each button carries its own name
 * and id, and tapping one calls showInfo, which opens SettingQiXiu3Activity with them. The rows
 * themselves are disabled, so only the buttons respond to touch. An empty result shows a no-data
 * toast and leaves the list unbound.
 */
package com.sollefen.ylf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.sollefen.ylf.activity.entity.OnePageInfo;
import com.sollefen.ylf.activity.utils.DateBaseUtils_QiXiu;

import java.util.List;

public class SettingQiXiu2Activity extends BaseActivity implements OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onepages_cartype);
		initForm();
	}
	
	private void initForm() 
	{
		getTopBar();
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
		});
		// Both extras come from the screen that starts this one. The name becomes the top-bar
		// title and the id selects the rows.
		String name = getIntent().getExtras().getString("qixiu_title");
		String id = getIntent().getExtras().getString("qixiu_id");
		mTitle_Tv.setText(name);
		ListView historylist = (ListView) findViewById(R.id.onepage_cartype_listview);
		List<OnePageInfo> list = new DateBaseUtils_QiXiu(this).selectQiXiuOnePage(id);
		if (list.size()>0) 
		{
			SettingQiXiu2Adapter adapter = new SettingQiXiu2Adapter(this, list);
			historylist.setAdapter(adapter);
		}
		else 
		{
			Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * The keys qixiu2_title and qixiu2_id are the ones SettingQiXiu3Activity reads.
	 */
	private void showInfo(String titleName,String c_id) 
	{
		
		Intent intent = new Intent();
		intent.setClass(this, SettingQiXiu3Activity.class);
		intent.putExtra("qixiu2_title", titleName);
		intent.putExtra("qixiu2_id", c_id);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) 
	{
		
	}
	
	public class SettingQiXiu2Adapter extends BaseAdapter 
	{
		private Context context;
		private List<OnePageInfo> list;
		private LayoutInflater mInflater;

		public SettingQiXiu2Adapter(Context c, List<OnePageInfo> list) 
		{
			context = c;
			this.list = list;
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Together with isEnabled returning false, ListView neither highlights rows nor reports
		 * row clicks, while the buttons inside each row still receive their own clicks.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public int getCount() 
		{
			return list.size();
		}

		@Override
		public Object getItem(int arg0) 
		{
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) 
		{
			return arg0;
		}
		
		public void setData(List<OnePageInfo> _data) 
		{
			this.list = _data;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			final GridHolder gridHolder;
			// The inflated view and its two buttons are cached in a GridHolder tag, so recycled
			// rows skip findViewById.
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.onepage_cartype_style, null);
				gridHolder = new GridHolder();
				gridHolder.but1 = (Button) convertView.findViewById(R.id.onepage_cartype_button1);
				gridHolder.but2 = (Button) convertView.findViewById(R.id.onepage_cartype_button2);
				convertView.setTag(gridHolder);
			} 
			else 
			{
				gridHolder = (GridHolder) convertView.getTag();
			}
			final OnePageInfo consult = list.get(position);
			
			if(consult != null)
			{	
				// Copied into final locals so each listener keeps the id and name of the row it
				// was bound for, until the view is bound again.
				final String id1=consult.getButId1();
				final String name1=consult.getButName1();
				gridHolder.but1.setText(name1);
				gridHolder.but1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						showInfo(name1,id1);
					}
				});
				
				final String id2=consult.getButId2();
				final String name2=consult.getButName2();
				// the second button is hidden when the row has no second entry
				if (!"".equals(name2)) {
					// Set explicitly because a recycled row may have been hidden by an earlier
					// bind.
					gridHolder.but2.setVisibility(View.VISIBLE);
					gridHolder.but2.setText(name2);
					gridHolder.but2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							showInfo(name2,id2);
						}
					});
				}else {
					// INVISIBLE rather than GONE keeps the space the button takes in the layout.
					gridHolder.but2.setVisibility(View.INVISIBLE);
				}
				
			}
			return convertView;
		}

		private class GridHolder 
		{
			Button but1;
			Button but2;
		}
	}

	
	
}
