/*
 * Shows shops from a local database in a list with two shop buttons per row, and opens other
 * screens from it. initForm sets up the title bar, connects the search button to searchShowInfo
 * and loads the rows through DateBaseUtils_QiXiu. A tap on a shop button calls showInfo with that
 * shop's name and id. A search sends the typed keyword to SettingQiXiu5Activity instead.
 */
package com.sollefen.ylf.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.sollefen.ylf.activity.entity.OnePageInfo;
import com.sollefen.ylf.activity.utils.DateBaseUtils_QiXiu;
import com.sollefen.ylf.activity.utils.StringUtils;

import java.util.List;

public class SettingQiXiuActivity extends BaseActivity implements
		OnClickListener {

	private Button btn = null;
	private EditText gjz = null;
	private Cursor myCursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_wuliu);
		initForm();
	}

	/**
	 * Must run after setContentView, because getTopBar and each findViewById look up views in that
	 * layout. The adapter is set only when the query returns at least one row; otherwise the list
	 * stays empty and a toast appears.
	 */
	private void initForm() {
		getTopBar();
		mTitle_Tv.setText(" 汽修/汽配/车饰店");
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SettingQiXiuActivity.this.finish();
			}
		});

		gjz = (EditText) findViewById(R.id.wuliu_search_gjz);
		btn = (Button) findViewById(R.id.wuliu_search_btn);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchShowInfo(gjz.getText().toString());
			}
		});

		ListView historylist = (ListView) findViewById(R.id.wuliu_listview);
		List<OnePageInfo> list;
		DateBaseUtils_QiXiu dboh = new DateBaseUtils_QiXiu(
				SettingQiXiuActivity.this);
		// Each returned OnePageInfo fills one row with one or two shop buttons.
		list = dboh.selectQiXiuOnePage("2");
		if (list.size()>0) {
			SettingQiXiuAdapter adapter = new SettingQiXiuAdapter(this, list);
			historylist.setAdapter(adapter);
		} else {
			Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * If StringUtils.isEmpty accepts the text, only a prompt is shown and no screen is started.
	 */
	public void searchShowInfo(String businessName) {
		if (StringUtils.isEmpty(businessName)) {
			Toast.makeText(this, "请输入关键字！", Toast.LENGTH_SHORT).show();
		} else {
			// The keyword is already held in businessName, so clearing the box here does not affect
			// the extra passed below.
			gjz.setText("");// 清空

			Intent intent = new Intent();
			intent.setClass(SettingQiXiuActivity.this,
					SettingQiXiu5Activity.class);
			intent.putExtra("qixiu4_title", businessName);
			intent.putExtra("desc", "desc");
			this.startActivity(intent);

		}
	}

	/**
	 * The adapter's button listeners call this with the name and id captured for their row.
	 */
	private void showInfo(String titleName, String c_id) {
		Intent intent = new Intent();
		intent.setClass(SettingQiXiuActivity.this, SettingQiXiu2Activity.class);
		intent.putExtra("qixiu_title", titleName);
		intent.putExtra("qixiu_id", c_id);
		this.startActivity(intent);
	}

	@Override
	public void onClick(View arg0) {
	}

	public class SettingQiXiuAdapter extends BaseAdapter {
		private Context context;

		private LayoutInflater mInflater;
		private List<OnePageInfo> list;

		public SettingQiXiuAdapter(Context c, List<OnePageInfo> list) {
			this.context = c;
			this.list = list;
			mInflater = (LayoutInflater) context
					.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Returning false here and in isEnabled means rows can't be selected as list items, so
		 * taps reach only the buttons inside each row.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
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
		 * This only swaps the list reference, so the ListView redraws only after
		 * notifyDataSetChanged.
		 */
		public void setData(List<OnePageInfo> data_) {
			list = data_;
		}

		/**
		 * A recycled convertView brings its GridHolder with it, so every text and listener is set
		 * again here. Otherwise a reused row would keep the previous row's shop.
		 */
		public View getView(int index, View convertView, ViewGroup parent) {
			GridHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.onepage_cartype_style,
						null);
				holder = new GridHolder();
				holder.but1 = (Button) convertView
						.findViewById(R.id.onepage_cartype_button1);

				holder.but2 = (Button) convertView
						.findViewById(R.id.onepage_cartype_button2);
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}

			OnePageInfo info = list.get(index);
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

				// The second button is shown only when name2 is not empty. INVISIBLE keeps the
				// button's space in the row layout.
				final String id2 = info.getButId2();
				final String name2 = info.getButName2();
				if (!"".equals(name2)) {
					// 复用的行可能之前被隐藏
					holder.but2.setVisibility(View.VISIBLE);
					holder.but2.setText(name2);
					holder.but2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showInfo(name2, id2);
						}
					});
				} else {
					holder.but2.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}

		/**
		 * Holds the two button lookups per inflated row, so findViewById runs only when a row is
		 * first created.
		 */
		private class GridHolder {

			Button but1, but2;

		}
	}
}
