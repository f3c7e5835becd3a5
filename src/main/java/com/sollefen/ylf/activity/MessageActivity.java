/*
 * Shows the message list and refreshes it on demand. initData checks the network, clears the
 * shared StaticPool.messageinfo list and shows a loading dialog. A worker thread then calls
 * UserControl.getLatestMsg with the SIM IMSI and posts the reply string to handler as what 1. On
 * the main thread, handler dismisses the dialog and, on reply "1", binds messageAdapter over a
 * copy of the shared list and installs infomationListListener. Tapping a row opens
 * MessageInfoActivity with that row's id under "contents", and the top-bar refresh button reruns
 * initData.
 */
package com.sollefen.ylf.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.entity.MessageInfo;
import com.sollefen.ylf.activity.tool.StaticPool;
import com.sollefen.ylf.activity.utils.CommonFuc;
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener{

	private ListView pinpailist=null;
	private List<MessageInfo> listinfo=null;
	/**
	 * Created once and reused after every successful load. It reads listinfo at tap time, and
	 * listinfo is the same list given to the adapter, so a row position always indexes the rows on
	 * screen.
	 */
	private infomationListListener clickListener=new infomationListListener();
	private Dialog mLoadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		iniForm();
		
	}

	private void iniForm() {
		getTopBar();
		mTitle_Tv.setText("消息中心");
		mRight_Btn.setVisibility(View.VISIBLE);
		mRight_Btn.setText("刷新");
		mRight_Btn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				initData();		
			}
		});
		// Must be assigned before the first initData, because the handler calls setAdapter on it.
		pinpailist=(ListView)findViewById(R.id.message_listview);		
		initData();		
	}
	/**
	 * StaticPool.messageinfo is cleared before each fetch. When the reply is "1", the handler
	 * shows a copy of what that shared list then holds, or keeps the shown rows if it is empty.
	 */
	private void initData(){
		// Read on the main thread and captured as final so the worker thread can use it.
		final String imsi=CommonFuc.getSimImsi(MessageActivity.this);
		// Offline, nothing is cleared and the rows already shown stay as they are.
		if (NetUtil.isNetworkConnected(MessageActivity.this)){	
			StaticPool.messageinfo.clear();
			// Each call makes a new dialog and overwrites the field, so the handler dismisses
			// whichever dialog the field holds when the reply arrives.
			mLoadingDialog = CommonFuc.createLoadingDialog(MessageActivity.this);
			mLoadingDialog.show();		
			new Thread(){
				@Override
				public void run() {
					super.run();
					String result="";
					// 最多请求2次，直到拿到非空结果
					for (int i = 0; StringUtils.isEmpty(result)&&i < 2; i++) {
						result=UserControl.getLatestMsg(imsi);
					}
					Bundle bd3=new Bundle();
					bd3.putString("result", result);
					Message msg = new Message();
					msg.setData(bd3);
					// 1 is the only what value the handler acts on.
					msg.what = 1;
					handler.sendMessage(msg);
				}
				
			}.start();	
			
		} else {
			Toast.makeText(MessageActivity.this, "网络连接不存在，请检查网络", Toast.LENGTH_LONG).show();
		}
		
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before any parsing so that every path, including the exception path,
			// closes the dialog.
			if(mLoadingDialog!=null && mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
			}
			String result="";
			messageAdapter adapter=null;
			try {
				if (msg.what == 1) {
					result=msg.getData().getString("result");
					// Removes only space characters, so a reply of " 1 " becomes "1" and passes. A
					// null result makes replaceAll throw, and the catch below turns that into the
					// failure toast.
					result=result.replaceAll(" ", "");
				if(result.equals("1")){
				    // A copy, so that a later refresh clearing the StaticPool list off the main
				    // thread leaves what the adapter and the click listener see untouched.
				    List<MessageInfo> found=new ArrayList<MessageInfo>(StaticPool.messageinfo);
				    // An empty result keeps the previous adapter and rows and only shows a toast.
				    if(found.size()>0){
					    listinfo=found;
					    Toast.makeText(MessageActivity.this, "查询成功！", Toast.LENGTH_SHORT).show();
					    adapter=new messageAdapter(MessageActivity.this, listinfo);
					    pinpailist.setAdapter(adapter);
					    pinpailist.setOnItemClickListener(clickListener);
				    }else{
					   Toast.makeText(MessageActivity.this, "暂无消息！", Toast.LENGTH_SHORT).show(); 
				    }
				}else{
					Toast.makeText(MessageActivity.this, "查询失败！", Toast.LENGTH_SHORT).show(); 
				}
				}		
				
			} catch(Exception e){
				e.printStackTrace();
				Toast.makeText(MessageActivity.this, "查询失败！", Toast.LENGTH_SHORT).show();	
			}
		}
	};
	
	@Override
	public void onClick(View arg0) {
		
		
	}
	class infomationListListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent=new Intent();
			intent.setClass(MessageActivity.this, MessageInfoActivity.class);
			// The id is sent as an extra, and MessageInfoActivity reads it back with getString.
			intent.putExtra("contents",listinfo.get(position).getId());
			startActivity(intent);
		}
		
	}
	/*messageAdapter*/
	public class messageAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater mInflater;
		private List<MessageInfo> list;//查询结果集合;
		/**
		 * Keeps the list reference it is given rather than a copy. getCount and getView read that
		 * list live.
		 */
		public messageAdapter(Context c, List<MessageInfo> list) {
			context = c;
			this.list = list;
			mInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			// The row id is the position, not the message id.
			return  position;
		}
		
		/**
		 * Does not call notifyDataSetChanged, so a caller must do that for the ListView to redraw.
		 */
		public void setData(List<MessageInfo> data_) {
			this.list = data_;
	    }
		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			GridHolder holder = null;
			// Inflates a row and caches its two TextViews in a holder only when no recycled view
			// is offered. Recycled views reuse the holder stored in their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.message_style, null);
				holder = new GridHolder();
				holder.about_Tv=(TextView)convertView.findViewById(R.id.meaage_style_time1);
				holder.meaage_style_title=(TextView)convertView.findViewById(R.id.meaage_style_title1);
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}
			MessageInfo info=list.get(index);
			// A null entry skips both setText calls, so a recycled row keeps the texts it last
			// showed.
			if(info!=null){
				holder.about_Tv.setText(info.getTime());
				holder.meaage_style_title.setText(info.getTitle());	
			}
				
			return convertView;
		}
		private class GridHolder {
			TextView about_Tv,meaage_style_title,about_num_Tv;
		}
		
	}
}
