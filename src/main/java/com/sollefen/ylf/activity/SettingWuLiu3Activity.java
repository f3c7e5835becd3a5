/*
 * Lists the logistics types stored for one id taken from the launching intent and opens the next
 * level for a chosen type. The page is built from the extras "wuliu2_title" and "wuliu2_id": it
 * asks DateBaseUtils_WuLiu for the matching rows and binds them to a PinPaiTypeAdapter. The list
 * field keeps those rows so the item listener can read the tapped entry. A tap starts
 * SettingWuLiu4Activity with the entry's label, its id and a fixed "desc" value.
 */
package com.sollefen.ylf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sollefen.ylf.activity.adapter.PinPaiTypeAdapter;
import com.sollefen.ylf.activity.entity.PinPaiTypeInfo;
import com.sollefen.ylf.activity.utils.DateBaseUtils_WuLiu;

import java.util.List;

public class SettingWuLiu3Activity extends BaseActivity implements
		View.OnClickListener {

	private List<PinPaiTypeInfo> list = null;
	private infomationListListener clickListener = new infomationListListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onepage_pinpaitype);
		iniForm();
	}

	/**
	 * 初始化界面
	 */
	private void iniForm() {
		getTopBar();
		// Both the title and the id are read from getExtras(), so the activity expects to be
		// started with these extras set.
		String title = getIntent().getExtras().getString("wuliu2_title");
		mTitle_Tv.setText(title);
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String car_id = getIntent().getExtras().getString("wuliu2_id");

		ListView listview = (ListView) findViewById(R.id.pinpai_type_listview);
		DateBaseUtils_WuLiu dbo = new DateBaseUtils_WuLiu(this);
		list = dbo.selectWuLiuType(car_id);
		// Only a non-empty result gets an adapter and a click listener; otherwise the list stays
		// blank and a "无数据" toast appears.
		if (list.size() > 0) {
			PinPaiTypeAdapter adapter = new PinPaiTypeAdapter(this, list);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(clickListener);
		} else {
			Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {

	}

	class infomationListListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(SettingWuLiu3Activity.this,
					SettingWuLiu4Activity.class);

			// The label combines name and count, e.g. name "A" with num 3 gives "A (3)", and it
			// becomes the next page's title.
			intent.putExtra("wuliu3_title", list.get(position).getName() + " ("
					+ list.get(position).getNum() + ")");
			intent.putExtra("wuliu3_id", list.get(position).getId());
			intent.putExtra("desc", "11");
			startActivity(intent);
		}
	}
}
