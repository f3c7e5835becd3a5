/*
 * Shows the feedback the user has submitted and whether each item has a reply. On creation it
 * checks connectivity. It then starts a background thread that calls UserControl.getFeedback with
 * the SIM's IMSI, trying up to twice, and posts the raw response to the handler as a message with
 * what set to 1. The handler treats the response only as a status flag: on "1" it takes the rows
 * from StaticPool.proposeInfo and binds ProposeHistoryAdapter. Tapping a row that has a reply
 * opens SettingProposeHistoryInfoActivity with the reply text and time.
 */
package com.sollefen.ylf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.entity.ProposeInfo;
import com.sollefen.ylf.activity.tool.StaticPool;
import com.sollefen.ylf.activity.utils.CommonFuc;
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

import java.util.List;

public class SettingProposeHistoryActivity extends BaseActivity implements OnClickListener
{
	/**
	 * One instance serves every row. It reads the outer list field, so it can only be attached
	 * after the handler has filled that field.
	 */
	private infomationListListener clickListener = new infomationListListener();
	/**
	 * Stays null until the handler succeeds; the item click listener reads it after that.
	 */
	private List<ProposeInfo> list = null;
	private ListView listview = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_propose_history);
		iniForm();
	}
		
	private void iniForm() 
	{
		getTopBar();
		mTitle_Tv.setText("历史反馈意见");
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
		});
		listview = (ListView) findViewById(R.id.setting_propose_history);
		initData();
	}
	
	private void initData()
	{
		// Read on the calling thread and captured by the worker thread below as the query key.
		String imsi = CommonFuc.getSimImsi(this);
		// With no connection no request is made and the list stays empty; only a toast is shown.
		if (NetUtil.isNetworkConnected(this)) 
		{
			new Thread() 
			{
				@Override
				public void run() 
				{
					super.run();
					// Starts empty so the loop runs at least once. An empty answer triggers one
					// retry, and two empty answers are sent on as an empty result.
					String resultStr = "";
					int num = 0;
					// at most two attempts until a non-empty response arrives
					while(StringUtils.isEmpty(resultStr)&&num<2)
					{
						resultStr = UserControl.getFeedback(imsi);
						num++;
					}					
					Bundle bd3 = new Bundle();
					bd3.putString("result", resultStr);
					Message msg = new Message();
					msg.setData(bd3);
					msg.what = 1;
					// No view is touched on this thread; the result reaches the UI only through
					// handler.
					handler.sendMessage(msg);
				};
			}.start();
		}
		else 
		{
			Toast.makeText(this, "网络连接不存在，请检查网络", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Created while the activity is constructed, so it binds to that thread's looper, and
	 * handleMessage runs there, where updating views is allowed.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			if (msg.what==1) 
			{
				String result = msg.getData().getString("result");
				// Spaces are stripped before comparing, so a response of " 1 " counts as success.
				// Anything else, including an empty result after both attempts, shows the failure
				// toast.
				String flag = result.replaceAll(" ", "");
				if (flag.equals("1")) 
				{
					Toast.makeText(SettingProposeHistoryActivity.this, "查询成功！", Toast.LENGTH_SHORT).show();
					// The rows come from the shared StaticPool field, not from the response
					// string.
					list = StaticPool.proposeInfo;
					ProposeHistoryAdapter adapter = new ProposeHistoryAdapter(SettingProposeHistoryActivity.this, list);
					listview.setAdapter(adapter);
					listview.setOnItemClickListener(clickListener);
				}
				else
				{
					Toast.makeText(SettingProposeHistoryActivity.this, "查询失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	@Override
	public void onClick(View v) 
	{

	}
	
	class infomationListListener implements OnItemClickListener 
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) 
		{
			// arg2 is the tapped position and indexes the same list the adapter was built from.
			// Only "1" opens the reply screen and "0" shows a no-reply toast; any other value does
			// nothing.
			String isnot = list.get(arg2).getSfhf();
			if (isnot.equals("1")) 
			{
				Intent intent = new Intent();
				intent.setClass(SettingProposeHistoryActivity.this, SettingProposeHistoryInfoActivity.class);
				// These extra keys match the ones SettingProposeHistoryInfoActivity reads.
				intent.putExtra("info_content", list.get(arg2).getHfnr());
				intent.putExtra("info_time", list.get(arg2).getHfsj());
				startActivity(intent);
			}
			if (isnot.equals("0")) 
			{
				Toast.makeText(SettingProposeHistoryActivity.this, "暂无回复！", Toast.LENGTH_SHORT).show();
			}
		}	
	}
	
	/**
	 * Binds each ProposeInfo to a row with its text, its time and a reply label. It keeps its own
	 * reference to the list it was given.
	 */
	public class ProposeHistoryAdapter extends BaseAdapter 
	{
		private Context context;
		private List<ProposeInfo> list;
		private LayoutInflater mInflater;

		public ProposeHistoryAdapter(Context c, List<ProposeInfo> list) 
		{
			context = c;
			this.list = list;
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		
		public void setData(List<ProposeInfo> _data) 
		{
			this.list = _data;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			final GridHolder gridHolder;
			// Rows are recycled. A view is inflated and its TextViews cached in a GridHolder tag
			// only the first time; later binds reuse the tag.
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.propose_history_style, null);
				gridHolder = new GridHolder();
				gridHolder.propose_style_nr = (TextView) convertView.findViewById(R.id.propose_style_nr);
				gridHolder.propose_style_sj = (TextView) convertView.findViewById(R.id.propose_style_sj);
				gridHolder.propose_style_ckhf = (TextView) convertView.findViewById(R.id.propose_style_ckhf);
				convertView.setTag(gridHolder);
			} 
			else 
			{
				gridHolder = (GridHolder) convertView.getTag();
			}
			// A null entry leaves a recycled row showing whatever it last held.
			ProposeInfo consult = list.get(position);
			
			if(consult != null)
			{	
				gridHolder.propose_style_nr.setText(consult.getNr());
				gridHolder.propose_style_sj.setText(consult.getSj());
				// "0" means no reply yet; any other value has one to view.
				if (consult.getSfhf().equals("0")) 
				{
					gridHolder.propose_style_ckhf.setText("无回复");
				}
				else
				{
					gridHolder.propose_style_ckhf.setText("查看回复");
				}
				
			}
			return convertView;
		}

		private class GridHolder 
		{
			TextView propose_style_nr;
			TextView propose_style_sj;
			TextView propose_style_ckhf;
		}
	}
	
	
}
