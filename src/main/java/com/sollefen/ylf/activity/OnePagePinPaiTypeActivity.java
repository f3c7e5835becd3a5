/*
 * Loads the rows returned by selectPinPaiType for the "car_id" extra from the local database,
 * shows them in a ListView, and opens OnePageBusinessActivity for a tapped row. onCreate sets the
 * layout, then iniForm sets up the top bar and fills the list. The item listener reads the same
 * list field, so it relies on iniForm having loaded it.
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
import com.sollefen.ylf.activity.utils.DateBaseUtils;

import java.util.List;

public class OnePagePinPaiTypeActivity extends BaseActivity implements View.OnClickListener{
	private List<PinPaiTypeInfo> list = null;
	private infomationListListener clickListener = new infomationListListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onepage_pinpaitype);
		iniForm();
	}
	private void iniForm() {
		getTopBar();
		// The launching Intent must carry extras, since getExtras() returns null without them.
		String title = this.getIntent().getExtras().getString("title");
		mTitle_Tv.setText(title);
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		String car_id = this.getIntent().getExtras().getString("car_id");
		ListView listview = (ListView)this.findViewById(R.id.pinpai_type_listview);
		
		DateBaseUtils db = new DateBaseUtils(this);
		list = db.selectPinPaiType(car_id);
		// With no rows, no adapter or listener is attached, so taps never reach the list.
		if(list.size()>0){
			PinPaiTypeAdapter madeAdapter = new PinPaiTypeAdapter(this,list);
			listview.setAdapter(madeAdapter);
			listview.setOnItemClickListener(clickListener);
		}else{
			Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onClick(View v) {
		
		
	}
	class infomationListListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent intent = new Intent();
			intent.setClass(OnePagePinPaiTypeActivity.this, OnePageBusinessActivity.class);
			// Position indexes the field directly because the adapter wraps this same list; name
			// "A" with num 3 gives title "A (3)".
			intent.putExtra("title", list.get(position).getName()+" ("+list.get(position).getNum()+")");
			intent.putExtra("pinpai_id", list.get(position).getId());
			intent.putExtra("desc", "11");
			startActivity(intent);
		}
		
	}


}
