/*
 * Shows the car types of one brand, given by "car_class_title" and "car_class_id" from
 * OnePageActivity, as rows of up to two buttons. Each OnePageInfo holds two name/id pairs, and
 * selectOnePage builds the row list from the brand id. Rows are disabled, so only the buttons
 * respond. Each button opens OnePagePinPaiTypeActivity with its own name and id.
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
import com.sollefen.ylf.activity.utils.DateBaseUtils;

import java.util.List;

public class OnePageCarTypeActivity extends BaseActivity implements
		OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onepages_cartype);
		initForm();
	}

	private void initForm() {
		getTopBar();

		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OnePageCarTypeActivity.this.finish();
			}
		});
		
		// These keys must match the extras written by OnePageActivity.showInfo; the id selects the
		// rows and the name becomes the title.
		String name = getIntent().getExtras().getString("car_class_title");
		String id = getIntent().getExtras().getString("car_class_id");
		mTitle_Tv.setText(name);

		ListView historylist = (ListView) findViewById(R.id.onepage_cartype_listview);
		List<OnePageInfo> list = new DateBaseUtils(OnePageCarTypeActivity.this).selectOnePage(id);
		// An empty result shows a toast and no adapter is set.
		if (list.size() > 0) {
			OnePageCarTypeAdapter adapter = new OnePageCarTypeAdapter(
					OnePageCarTypeActivity.this, list);
			historylist.setAdapter(adapter);
		} else {
			Toast.makeText(OnePageCarTypeActivity.this, "无数据",Toast.LENGTH_SHORT).show();
		}
	}

	public class OnePageCarTypeAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;
		private List<OnePageInfo> list;

		public OnePageCarTypeAdapter(Context c, List<OnePageInfo> list) {
			this.context = c;
			this.list = list;
			this.mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Disabling every row stops the list from handling taps itself, so the two buttons
			// receive them.
			return false;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setData(List<OnePageInfo> data_) {
			this.list = data_;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			GridHolder holder;
			// Both buttons are looked up once per inflated view and cached in the GridHolder tag;
			// recycled views reuse them.
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.onepage_cartype_style, null);
				holder = new GridHolder();
				holder.but1 = (Button) convertView
						.findViewById(R.id.onepage_cartype_button1);
				holder.but2 = (Button) convertView
						.findViewById(R.id.onepage_cartype_button2);
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}
			final OnePageInfo info = list.get(index);
			// Each button's listener captures that row's own name and id, so a recycled view
			// always opens the item it now shows.
			if (info != null) {
				final String id1 = info.getButId1();
				final String name1 = info.getButName1();
				holder.but1.setText(name1);
				holder.but1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showInfo(name1, id1);
					}
				});

				final String id2 = info.getButId2();
				final String name2 = info.getButName2();
				// The second button is shown only when its name is not the empty string.
				if (!"".equals(name2)) {
					// a recycled row may have hidden this button
					holder.but2.setVisibility(View.VISIBLE);
					holder.but2.setText(name2);
					holder.but2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showInfo(name2, id2);
						}
					});
				} else {
					// INVISIBLE hides the button but keeps its space in the row layout.
					holder.but2.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}

		private class GridHolder {
			Button but1;
			Button but2;
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Sends the chosen name as "title" and its id as "car_id".
	 */
	private void showInfo(String titleName, String c_id) {
		Intent intent = new Intent();
		intent.setClass(OnePageCarTypeActivity.this,OnePagePinPaiTypeActivity.class);
		intent.putExtra("title", titleName);
		intent.putExtra("car_id", c_id);
		startActivity(intent);
	}
}
