/*
 * Fills an "about us" page once, on the main thread, from the AboutInfo returned by
 * DateBaseUtils.selectAboutAction. The image, texts and contact fields are set directly. The
 * comma-separated phone field becomes a ListView with one row per number, whose height is then
 * fixed to the rows' total. The website text opens the URL in the stock browser, or in any browser
 * when that one is absent. Each phone row's number and button both start a call through dadianhua.
 */
package com.sollefen.ylf.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sollefen.ylf.activity.entity.AboutInfo;
import com.sollefen.ylf.activity.utils.DateBaseUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SettingAboutusActivity extends BaseActivity implements View.OnClickListener{
	private TextView version;
	private TextView abouts_content=null;
	private String phone="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_aboutus);
		iniForm();
	}
	private void iniForm(){
		getTopBar();
		mTitle_Tv.setText("关于我们");
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				SettingAboutusActivity.this.finish();
			}
		});
		abouts_content=(TextView) this.findViewById(R.id.abouts_content);
		TextView about_bq=(TextView) this.findViewById(R.id.about_bq);
		TextView about_sj=(TextView) this.findViewById(R.id.about_sj);
		TextView about_lxr=(TextView) this.findViewById(R.id.abouts_lxr);
		ListView listview=(ListView) this.findViewById(R.id.abouts_dh);
		
		TextView about_qq=(TextView) this.findViewById(R.id.abouts_qq);
		TextView about_wz=(TextView) this.findViewById(R.id.abouts_wz);
		TextView about_yx=(TextView) this.findViewById(R.id.abouts_yx);
		TextView about_us_pic=(TextView) this.findViewById(R.id.about_us_pic);
		LinearLayout ll=(LinearLayout)this.findViewById(R.id.abouts_linearLayout);
		ll.getLayoutParams();
		AboutInfo about=new DateBaseUtils(SettingAboutusActivity.this).selectAboutAction();
		Bitmap bitmap = about.getPic();
		if(bitmap != null ){
			 BitmapDrawable bd= new BitmapDrawable(getResources(), bitmap);
			 if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
				 about_us_pic.setBackgroundDrawable(bd);
			 }else{
				 about_us_pic.setBackground(bd);
			 }
			
		 }
		abouts_content.setText(about.getNr());
		about_bq.setText(about.getBq()+"  版权所有");
		about_sj.setText("Copyright（c）"+about.getSj());
		about_lxr.setText(about.getLxr());
		// Example: "111,222" gives two rows; "111," gives one, because split drops trailing empty
		// strings; "," gives an empty array.
		String phoneStr=about.getDh().toString();
		if(!phoneStr.equals("")){
			Display display = getWindowManager().getDefaultDisplay();
			display.getHeight();
		    List<String> listPhone=new ArrayList<String>();
		    String aa[]=phoneStr.split(",");
		    for (int i = 0; i < aa.length; i++) {
		       listPhone.add(aa[i]);
		    }	 
		    // Needed even though phoneStr is non-empty: an input like "," splits to zero elements,
		    // and then no adapter is set.
		    if(listPhone.size()>0){
		           aboutsAdapter adapter=new aboutsAdapter(SettingAboutusActivity.this, listPhone);
		    	listview.setAdapter(adapter);
		    	   setListViewHeightBasedOnChildren(listview);
		 }	 			 
		}
		about_qq.setText(about.getQq());
		about_wz.setText(about.getWz());
		final String wz=about.getWz();
		about_wz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
		        intent.setAction("android.intent.action.VIEW");   
		        Uri content_url = Uri.parse(wz);   
		        intent.setData(content_url);   
		        // Targets the stock browser package; resolveActivity returning null means it is
		        // not installed, and clearing the component lets any VIEW handler open the URL.
		        intent.setClassName("com.android.browser",	"com.android.browser.BrowserActivity");//Android自身
		        if (getPackageManager().resolveActivity(intent, 0) == null) {
		        	intent.setComponent(null); // 无自带浏览器时交给任一浏览器
		        }
		        startActivity(intent);
			}
		});
		about_yx.setText(about.getYx());
		
	}
	
	private void dadianhua(String phone){
		// ACTION_CALL places the call directly instead of opening the dialer, which requires the
		// CALL_PHONE permission.
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
		startActivity(intent);
	}
	
	public class aboutsAdapter extends BaseAdapter {
		private Context context;
		private List<String> list;
		private LayoutInflater mInflater;
		public aboutsAdapter(Context c, List<String> list) {
			context = c;
			this.list = list;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		/**
		 * Every row is disabled, so the ListView itself never selects or clicks a row; only the
		 * two TextViews inside each row react.
		 */
		public boolean areAllItemsEnabled() {
			return false;
		}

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

		private class GridHolder {
			TextView but1;
			TextView but2;
		}

		/**
		 * Only swaps the list reference and does not call notifyDataSetChanged, so the caller must
		 * refresh the list.
		 */
		public void setData(List<String> data_) {
			this.list = data_;
		}

		/**
		 * Rows are recycled through the GridHolder tag, so both listeners are set again on every
		 * bind; otherwise a reused row would dial the number it first showed.
		 */
		public View getView(int index, View convertView, ViewGroup parent) {
			final GridHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.phone_style, null);
				holder = new GridHolder();
				holder.but1 = (TextView) convertView.findViewById(R.id.phone_style_dh);
				holder.but2 = (TextView) convertView.findViewById(R.id.phone_style_btn);
				convertView.setTag(holder);
			} else {
				holder = (GridHolder)convertView.getTag();
			}
			final String phone = list.get(index);
			if (phone != null){	
			    	holder.but1.setText(phone);	
				    holder.but1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dadianhua(phone);
					}
				  });
			
			        holder.but2.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {
					    dadianhua(phone);
				 	}
			    });
				
			}
		return convertView;
	  }
	}
	/**
	 * Lets a ListView sit inside a scrolling page by sizing it to show all rows. measure(0, 0)
	 * passes UNSPECIFIED for both dimensions, so each row reports its natural height. Example: 3
	 * rows of 48px with 1px dividers give 144 + 2 = 146px. With no adapter it returns and leaves
	 * the height unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params); // 高度设好后重新给listView赋上新高度及分割线等属性；
	}
	@Override
	public void onClick(View arg0) {
		
	}

}
