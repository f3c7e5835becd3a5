/*
 * Serves as the entry page of the logistics section, showing category buttons read with
 * DateBaseUtils_WuLiu together with a keyword search box. Rows come from selectWuLiuOnePage("4")
 * and are shown by the inner SettingWuLiuAdapter, which puts up to two category buttons in each
 * row. Tapping one of them calls showInfo, which opens SettingWuLiu2Activity with that category's
 * name and id. The search button passes the typed text to searchShowInfo, which opens
 * SettingWuLiu4Activity directly with the keyword as its title and no id.
 */
package com.sollefen.ylf.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.sollefen.ylf.activity.entity.OnePageInfo;
import com.sollefen.ylf.activity.utils.DateBaseUtils_WuLiu;
import com.sollefen.ylf.activity.utils.StringUtils;

import java.util.List;

public class SettingWuLiuActivity extends BaseActivity implements
		View.OnClickListener {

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
	 * 初始化界面
	 */
	private void initForm() {
		getTopBar();
		mTitle_Tv.setText("物流信息");
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gjz = (EditText) findViewById(R.id.wuliu_search_gjz);
		btn = (Button) findViewById(R.id.wuliu_search_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchShowInfo(gjz.getText().toString());
			}
		});
		
		ListView historylist = (ListView) findViewById(R.id.wuliu_listview);
		DateBaseUtils_WuLiu dbo = new DateBaseUtils_WuLiu(this);
		// The argument "4" is passed to the query as it stands; an empty result leaves the list
		// without an adapter and shows "无数据".
		List<OnePageInfo> list = dbo.selectWuLiuOnePage("4");
		if (list.size() > 0) {
			SettingWuLiuAdapter adapter = new SettingWuLiuAdapter(this, list);
			historylist.setAdapter(adapter);
		} else {
			Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void searchShowInfo(String businessName) {

		// Input that StringUtils.isEmpty rejects only shows a prompt and starts nothing; otherwise
		// the box is cleared before the keyword is sent on.
		if (StringUtils.isEmpty(businessName)) {
			Toast.makeText(this, "请输入关键字！", Toast.LENGTH_SHORT).show();
		} else {
			gjz.setText("");
			Intent intent = new Intent();
			intent.setClass(SettingWuLiuActivity.this,
					SettingWuLiu4Activity.class);
			// Only "wuliu3_title" is set, so SettingWuLiu4Activity finds no "wuliu3_id" and runs
			// its keyword search with this text.
			intent.putExtra("wuliu3_title", businessName);
			intent.putExtra("desc", "desc");
			startActivity(intent);
		}

	}

	/**
	 * Hands a tapped category to the next level; the extras "wuliu_title" and "wuliu_id" carry its
	 * display name and id.
	 */
	private void showInfo(String titleName, String id) {
		Intent intent = new Intent();
		intent.setClass(SettingWuLiuActivity.this, SettingWuLiu2Activity.class);
		intent.putExtra("wuliu_title", titleName);
		intent.putExtra("wuliu_id", id);
		startActivity(intent);
	}
	
	/**
	 * Adapter whose rows cannot be selected themselves: both enable checks return false, so every
	 * click goes to the two buttons inside a row, and these call the enclosing activity's
	 * showInfo.
	 */
	public class SettingWuLiuAdapter extends BaseAdapter {
		private Context context;
		private List<OnePageInfo> list;
		private LayoutInflater mInflater;

		public SettingWuLiuAdapter(Context context, List<OnePageInfo> list) {
			this.context = context;
			this.list = list;
			mInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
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

		/**
		 * Replaces the backing list only; the list view shows the new rows once the adapter is
		 * notified or redrawn.
		 */
		public void setData(List<OnePageInfo> list) {
			this.list = list;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			final GridHolder holder;
			// A recycled row reuses the holder stored in its tag, so the two buttons are looked up
			// only when a row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.onepage_cartype_style, null);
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
				// The id and name are copied into final locals so the listener captures this row's
				// values; each getView call sets fresh listeners, so a reused holder never keeps
				// an older row's entry.
				final String id = info.getButId1();
				final String name = info.getButName1();
				holder.but1.setText(name);
				holder.but1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showInfo(name, id);
					}
				});

				final String id2 = info.getButId2();
				final String name2 = info.getButName2();
				// An empty second name marks a row with only one entry. INVISIBLE hides the second
				// button but keeps its space in the layout; a recycled row shows it again.
				if (!"".equals(name2)) {
					holder.but2.setVisibility(View.VISIBLE);
					holder.but2.setText(name2);
					holder.but2.setOnClickListener(new View.OnClickListener() {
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

		private class GridHolder {
			Button but1, but2;
		}
	}

	@Override
	public void onClick(View v) {

	}
}
