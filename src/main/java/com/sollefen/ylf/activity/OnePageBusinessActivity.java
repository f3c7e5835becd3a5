/*
 * Lists businesses from the local database, either for one brand id or for a search keyword, and
 * opens a detail screen for a tapped row. The starting intent's extras decide which query runs.
 * The tapped row's business id and its "xingji" value are passed on to OnePageBusinessSysActivity.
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
import com.sollefen.ylf.activity.utils.DateBaseUtils;

import java.util.List;

public class OnePageBusinessActivity extends BaseActivity implements
		OnClickListener {
	private infomationListListener clickListener = new infomationListListener();
	private BusinessAdapter adapter = null;
	private ListView listview = null;
	private List<BusinessInfo> listData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onepage_business);
		iniForm();
	}

	private void iniForm() {
		getTopBar();
		// Expects the starting intent to carry extras. "title" is both the screen title and, when
		// "pinpai_id" is absent, the search keyword.
		String title = getIntent().getExtras().getString("title");
		String pinpai_id = getIntent().getExtras().getString("pinpai_id");
		String desc = getIntent().getExtras().getString("desc");
		mTitle_Tv.setText(title);
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OnePageBusinessActivity.this.finish();
			}
		});
		listview = (ListView) findViewById(R.id.xiulichang_listview);
		// A missing pinpai_id, as OnePageActivity.searchShowInfo sends it, selects the keyword
		// search.
		if (pinpai_id != null) {
			listData = new DateBaseUtils(OnePageBusinessActivity.this)
					.selectBusiness(pinpai_id);
		} else {
			listData = new DateBaseUtils(OnePageBusinessActivity.this)
					.selectOnePageSearch(title);
		}
		// A null result shows a toast; an empty list still gets an adapter and simply shows no
		// rows.
		if (listData != null) {
			adapter = new BusinessAdapter(OnePageBusinessActivity.this,
					listData);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(clickListener);
		} else {
			Toast.makeText(OnePageBusinessActivity.this, "无数据",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
	}

	class infomationListListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(OnePageBusinessActivity.this,
					OnePageBusinessSysActivity.class);
			// The title is the row's 1-based position out of the total; for example, the third of
			// 12 rows gives "(3/12)".
			intent.putExtra("title", "(" + (position + 1) + "/"
					+ listData.size() + ")");
			intent.putExtra("businessid", listData.get(position)
					.getBusinessid());
			intent.putExtra("businesstype", listData.get(position).getXingji());
			startActivity(intent);
		}
	}
}
