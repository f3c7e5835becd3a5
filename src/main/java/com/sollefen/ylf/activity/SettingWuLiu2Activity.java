/*
 * Shows the second level of a menu: the title and parent id arrive as the "wuliu_title" and
 * "wuliu_id" extras, the rows for that id are loaded from DateBaseUtils_WuLiu, and each
 * OnePageInfo row is drawn as up to two buttons. Tapping a button opens SettingWuLiu3Activity with
 * that button's name and id as "wuliu2_title" and "wuliu2_id". Rows are disabled, so only the
 * buttons respond.
 */
package com.sollefen.ylf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.sollefen.ylf.activity.entity.OnePageInfo;
import com.sollefen.ylf.activity.utils.DateBaseUtils_WuLiu;

import java.util.List;

/**
 * 二级菜单
 *
 */
public class SettingWuLiu2Activity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onepages_cartype);
		initForm();
	}
	
	private void initForm()
	{
		getTopBar();
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//初始化数据
		final String name=this.getIntent().getExtras().getString("wuliu_title");
		final String id=this.getIntent().getExtras().getString("wuliu_id");
		mTitle_Tv.setText(name);
		
		final ListView historylist=(ListView) findViewById(R.id.onepage_cartype_listview);
		List<OnePageInfo> list = new DateBaseUtils_WuLiu(this).selectWuLiuOnePage(id);
		// An empty result sets no adapter, so the list stays blank behind the toast.
		if(list.size()>0){
			SettingWuLiu2Adapter adapter=new SettingWuLiu2Adapter(this,list); 
			historylist.setAdapter(adapter);
		}else{
			Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Passes the tapped button's label and id on to the next level as its title and parent id.
	 */
	private void showInfo(String titleName,String c_id)
	{
		Intent intent =new Intent();
        intent.setClass(this, SettingWuLiu3Activity.class);
        intent.putExtra("wuliu2_title", titleName);
        intent.putExtra("wuliu2_id", c_id);
        startActivity(intent);
	}
	
	
	@Override
	public void onClick(View v) {
	}
	
	//定义adapter
	public class SettingWuLiu2Adapter extends BaseAdapter
    {
	    /**
	     * Backing rows; getCount, getItem and getView read this list directly, so setData changes
	     * what later views show.
	     */
	    private List<OnePageInfo> list;
	    private LayoutInflater mInflater;
        private Context context;

        public SettingWuLiu2Adapter(Context context,List<OnePageInfo> list)
        {
            this.context = context;
            this.list = list;
            mInflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        @Override
    	public boolean areAllItemsEnabled() {
    	  return false;
    	}
        
        @Override
        public boolean isEnabled(int position) {
         return false;
        }

        public int getCount()
        {
            return list.size();
        }

        public Object getItem(int position)
        {
            return list.get(position);
        }

        public long getItemId(int position)
        {
            // The position doubles as the id.
            return position;
        }

        //写一个方法可以动态更改内部对象
        public void setData(List<OnePageInfo> data_)
        {
            list = data_;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent)
        {
        	// Reuses convertView with its GridHolder, so the two buttons are looked up only when a
        	// row is first inflated.
        	GridHolder holder = null;
        	// 如果没有任何缓存的view可用 则使用布局填充器生成一个view
            if (convertView == null) {
            	// 获取需要显示每个item的view
            	convertView = mInflater.inflate(R.layout.onepage_cartype_style, null);
            	// 创建新的viewholder
                holder = new GridHolder();
                
                holder.but1=(Button) convertView.findViewById(R.id.onepage_cartype_button1);
                holder.but2=(Button) convertView.findViewById(R.id.onepage_cartype_button2);
                
                // 在view中设置viewholder
                convertView.setTag(holder);
            }else{
            	holder  = (GridHolder)convertView.getTag(); 
            }
            
            OnePageInfo info = list.get(index);
            if(info!=null){
			    	// Listeners are set again on every call because a recycled row still carries
			    	// the handlers of the row it last showed.
			    	final String id1=info.getButId1();
			    	final String name1=info.getButName1();
				    holder.but1.setText(name1);
				    holder.but1.setOnClickListener(new View.OnClickListener(){
				    	public void onClick(View v)
				    	{
				    		showInfo(name1, id1);
				    	}
				    });
			    	
				    final String id2=info.getButId2();
			    	final String name2=info.getButName2();
			    	// An empty second name hides but2 with INVISIBLE, which keeps its space; both
			    	// branches set visibility, so a recycled row never keeps a stale second
			    	// button.
			    	if(!"".equals(name2)){
						    holder.but2.setVisibility(View.VISIBLE);
						    holder.but2.setText(name2);
						    holder.but2.setOnClickListener(new View.OnClickListener(){
						    	public void onClick(View v)
						    	{
						    		showInfo(name2, id2);
						    	}
						    });
			    	}else{
			    		holder.but2.setVisibility(View.INVISIBLE);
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
