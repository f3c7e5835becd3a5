/*
 * Drives a settings menu screen where each row opens another activity, some only when
 * StaticPool.isNotReg is 1 and others only after a version check. On creation a worker thread
 * fetches a semicolon-separated version reply from UserControl. The Handler parses that reply on
 * the UI thread, compares each part with the versions kept in preferences, and badges the
 * data-update label when any part differs. Tapping the qixiu or wuliu row while its stored version
 * differs from the fetched one opens a RegDelog prompt. Result code 3 or 4 back in
 * onActivityResult starts a download thread, whose outcome returns to the Handler, which saves the
 * new version and opens the matching screen.
 */
package com.sollefen.ylf.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.tool.PreferencesUtils;
import com.sollefen.ylf.activity.tool.StaticPool;
import com.sollefen.ylf.activity.utils.CommonFuc;
import com.sollefen.ylf.activity.utils.DateBaseUtils;
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

public class SettingActivity  extends BaseActivity implements View.OnClickListener{
	/**
	 * Clickable rows of activity_setting, bound to this listener in onCreate; onClick tells them
	 * apart by view id.
	 */
	private RelativeLayout setting_a=null;
	private RelativeLayout setting_b=null;
	private RelativeLayout setting_c=null;
	private RelativeLayout setting_d=null;
	private RelativeLayout setting_e=null;
	private RelativeLayout setting_f=null;
	private RelativeLayout setting_g=null;
	private RelativeLayout setting_h=null;
	private RelativeLayout setting_i=null;
	private RelativeLayout setting_j=null;
	private RelativeLayout setting_k=null;
	private RelativeLayout setting_l=null;
	private RelativeLayout setting_m=null;
	private RelativeLayout setting_n=null;
	private RelativeLayout setting_o=null;
	
	private TextView version_update=null;
	private TextView data_update=null;
	private TextView data_update_qixiu=null;
	private TextView data_update_wuliu=null;
	/**
	 * Versions last saved in preferences under DB_VERSION, DB_QIXIU_VERSION and DB_WULIU_VERSION;
	 * onClick and the Handler re-read them before comparing, so a download saved after onCreate is
	 * seen.
	 */
	private String olddbversion;
	private String oldqixiudbversion;
	private String oldwuliudbversion="";
	/**
	 * Versions taken from the fetched reply in the Handler's what 1 branch.
	 */
	private String dbversion;
	private String qixiudbversion;
	private String wuliudbversion="";
	/**
	 * Raw reply of the version query, passed to SettingDBUpdateActivity and split again after a
	 * download; it stays empty when offline or when no reply arrived.
	 */
	private String dbdataStr="";
	private int isNotReg=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		try {
		    //获取头部导航
		   getTopBar();
		   mTitle_Tv.setText("更多设置");
		   
		   // The IMSI lookup sets StaticPool.isNotReg, which gates several rows; a failed lookup
		   // is only logged and leaves whatever value StaticPool already held.
		   String imsi = CommonFuc.getSimImsi(this);
			try {
				StaticPool.isNotReg = new DateBaseUtils(this).selectImsi(imsi,"0");
			} catch (Exception e) {
				e.printStackTrace();
			}
		   setting_a = (RelativeLayout) findViewById(R.id.setting_a);
		   setting_a.setOnClickListener(this);
		   setting_b = (RelativeLayout) findViewById(R.id.setting_b);
		   setting_b.setOnClickListener(this);
		   setting_c = (RelativeLayout) findViewById(R.id.setting_c);
		   setting_c.setOnClickListener(this);
		   setting_d = (RelativeLayout) findViewById(R.id.setting_d);
		   setting_d.setOnClickListener(this);
		   setting_e = (RelativeLayout) findViewById(R.id.setting_e);
		   setting_e.setOnClickListener(this);
		   setting_f = (RelativeLayout) findViewById(R.id.setting_f);
		   setting_f.setOnClickListener(this);
		   setting_h = (RelativeLayout) findViewById(R.id.setting_h);
		   setting_h.setOnClickListener(this);
		   setting_i = (RelativeLayout) findViewById(R.id.setting_i);
		   setting_i.setOnClickListener(this);
		   setting_j = (RelativeLayout) findViewById(R.id.setting_j);
		   setting_j.setOnClickListener(this);
		   setting_k = (RelativeLayout) findViewById(R.id.setting_k);
		   setting_k.setOnClickListener(this);
		   setting_l = (RelativeLayout) findViewById(R.id.setting_l);
		   setting_l.setOnClickListener(this);
		   setting_m = (RelativeLayout) findViewById(R.id.setting_m);
		   setting_m.setOnClickListener(this);
		   setting_n = (RelativeLayout) findViewById(R.id.setting_n);
		   setting_n.setOnClickListener(this);
		   setting_o = (RelativeLayout) findViewById(R.id.setting_o);
		   setting_o.setOnClickListener(this);
		   version_update = (TextView) findViewById(R.id.version_update);
		   data_update = (TextView) findViewById(R.id.data_update);
		   data_update_qixiu = (TextView) findViewById(R.id.data_update_qixiu);
		   data_update_wuliu = (TextView) findViewById(R.id.data_update_wuliu);
		   // initData only starts a thread, and its reply reaches the Handler on this thread after
		   // onCreate returns, so the preference reads below are done before the reply is parsed.
		   initData();
		   if(StaticPool.isNewVersion==1){
			   version_update.setBackgroundDrawable(getResources().getDrawable(R.drawable.update_new)); 
		   }else{
			   // A missing package throws here and lands in the catch, skipping the preference
			   // reads below and leaving those fields unset.
			   PackageInfo pinfo=getPackageManager().getPackageInfo("com.sollefen.ylf.activity",PackageManager.GET_CONFIGURATIONS);  
			   String versionName=pinfo.versionName;
			   version_update.setTextColor(getResources().getColor(R.color.item_but));
			   version_update.setText("V"+versionName);
		   }
		   olddbversion =PreferencesUtils.getPreferences(this, "DB_VERSION");
		   oldqixiudbversion =PreferencesUtils.getPreferences(this, "DB_QIXIU_VERSION");
		   oldwuliudbversion =PreferencesUtils.getPreferences(this, "DB_WULIU_VERSION");
		   
		   // Seeding the fetched versions with the stored ones makes the comparisons in onClick
		   // equal, so while offline or before a reply the qixiu and wuliu rows open directly
		   // without a prompt.
		   qixiudbversion=oldqixiudbversion;
		   wuliudbversion=oldwuliudbversion;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
    /**
     * Does nothing when offline; otherwise it posts the version reply as message 1.
     */
    private void initData(){
		if(NetUtil.isNetworkConnected(this)){
	 		new Thread(){
		 		@Override
				public void run() {
					super.run();
					int num=0;
					String resultStr="";
					// The query runs at most twice and stops at the first non-empty reply; after
					// two empty replies the empty string is still sent, and the Handler reports it
					// as a failed query.
					while (StringUtils.isEmpty(resultStr)&&num<2) {
						resultStr = UserControl.getDbVersion();
						num++;
					}
				    Bundle bd3 = new Bundle();
		    		bd3.putString("result", resultStr);
		    		Message msg = new Message();
		    		msg.setData(bd3);
		    		msg.what = 1; 
		    		handler.sendMessage(msg);	
				}
	 		}.start();
	 	}
	}
    
    
    /**
     * Same retry pattern as initData, but it reports the forum state as message 6, which decides
     * whether the interaction row opens.
     */
    private void getForumState(){
    	if(NetUtil.isNetworkConnected(this)){
			new Thread(){
		 		@Override
				public void run() {
					super.run();
					int num=0;
					String resultStr="";
					while ( StringUtils.isEmpty(resultStr) && num<2) {
						resultStr = UserControl.getForumState();
						num++;
					}
				    Bundle bd3 = new Bundle();
		    		bd3.putString("result", resultStr);
		    		Message msg = new Message();
		    		msg.setData(bd3);
		    		msg.what = 6; 
		    		handler.sendMessage(msg);	
				}
	 		}.start();
	 	}
    }
    
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
    	switch (arg0.getId()) {
      		case R.id.setting_a:
      			intent.setClass(this, SettingDBUpdateActivity.class);
      			intent.putExtra("dbdata", dbdataStr);
      			startActivityForResult(intent,100); 
                break;
      		case R.id.setting_k:
      			// The stored version is re-read because a download may have saved a new one. The
      			// int extra 3 equals the result code that onActivityResult answers with
      			// saveqixiudbfile.
      			oldqixiudbversion =PreferencesUtils.getPreferences(this, "DB_QIXIU_VERSION");
      			if(!oldqixiudbversion.equals(qixiudbversion)){
      				intent.setClass(this, RegDelog.class);
  					intent.putExtra("alertTiShi","汽修发布了最新的数据，请更新！！！");
  					intent.putExtra("alertTiShitype","0");
  					intent.putExtra("dbdataStr",3);
  					startActivityForResult(intent,100);
      			}else{
      				intent.setClass(this, SettingQiXiuActivity.class);
          			startActivity(intent);
      			}
                break;
      		case R.id.setting_l:
      			// Mirrors the qixiu row; the int extra 4 equals the result code that
      			// onActivityResult answers with savewuliudbfile.
      			oldwuliudbversion =PreferencesUtils.getPreferences(this, "DB_WULIU_VERSION");
      			if(!oldwuliudbversion.equals(wuliudbversion)){
      				intent.setClass(this, RegDelog.class);
  					intent.putExtra("alertTiShi","物流发布了最新的数据，请更新！！！");
  					intent.putExtra("alertTiShitype","2");
  					intent.putExtra("dbdataStr",4);
  					startActivityForResult(intent,100);
      			}else{
      				intent.setClass(this, SettingWuLiuActivity.class);
          			startActivity(intent);
      			}
                break;	
      		case R.id.setting_m:
      			// Only the value 1 opens the screen; any other value shows the incomplete-profile
      			// prompt instead.
      			if(StaticPool.isNotReg==1){
        			intent.setClass(this, SettingFYBActivity.class);
        			startActivity(intent);
        		 }else{
        			intent.setClass(this, RegDelog.class);
					intent.putExtra("alertTiShi","目前您的个人信息不完善，\n暂不能使用此功能！！！");
					intent.putExtra("alertTiShitype","1");
					startActivityForResult(intent,100);  
        		 }
                break;	
      		case R.id.setting_b:
      			intent.setClass(this, SettingStoreActivity.class);
      			startActivity(intent);
                break;
      		case R.id.setting_c:
      			intent.setClass(this, SettingSysActivity.class);
    			startActivity(intent);
                break;
      		case R.id.setting_d:
      			intent.setClass(this, SettingIntegralActivity.class);
    			startActivity(intent);
                break; 	
      		case R.id.setting_e:
      			intent.setClass(this, SettingZanActivity.class);
    			startActivity(intent);
                break;    
      		case R.id.setting_n:
      			// When online the decision waits for the forum-state reply in the Handler, which
      			// applies the same isNotReg gate; offline the gate is applied here without any
      			// state check.
      			if(NetUtil.isNetworkConnected(this)){
      				getForumState();
      			}else{
      				if(StaticPool.isNotReg==1){
            			intent.setClass(this, SettingInteractionActivity.class);
            			startActivity(intent);
            		 }else{
            			intent.setClass(this, RegDelog.class);
    					intent.putExtra("alertTiShi","目前您的个人信息不完善，\n暂不能使用此功能！！！");
    					intent.putExtra("alertTiShitype","1");
    					startActivity(intent);  
            		 }
      			}
    			
                break;
      		case R.id.setting_o:
      			
      			intent.setClass(this, SettingSoftShareActivity.class);
    			startActivity(intent);
                break;  
      		case R.id.setting_f:
      			if(StaticPool.isNotReg==1){
        			intent.setClass(this, SettingProposeActivity.class);
        			startActivity(intent);
        		 }else{
        			intent.setClass(this, RegDelog.class);
					intent.putExtra("alertTiShi","目前您的个人信息不完善，\n暂不能使用此功能！！！");
					intent.putExtra("alertTiShitype","1");
					startActivity(intent);  
        		 }
                break;
      		case R.id.setting_h:
      			intent.setClass(this, SettingAboutusActivity.class);
    			startActivity(intent);
                break;
      		case R.id.setting_i:
      			intent.setClass(this, SettingHelpActivity.class);
    			startActivity(intent);
                break;  
      		case R.id.setting_j:
      			// When no newer build is flagged, the label only changes to 已是最新版 and nothing
      			// opens.
      			if(StaticPool.isNewVersion==1){
	      			intent.setClass(this, UpdateApkAlertDelog.class);
	      			intent.putExtra("content", StaticPool.updateContent);
					startActivity(intent);
      			}else{
      				version_update.setTextColor(getResources().getColor(R.color.item_but));
      				version_update.setText("已是最新版");
      			}
                break;	
    	}
	}
    /**
     * Each result code is tested on its own and requestCode is not checked: 1 clears the
     * data-update badge, 2 sets it, and 3 or 4 mark the matching label and start its download;
     * other codes change nothing.
     */
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        //根据返回的结果码来区别  
        if(1==resultCode){
        	data_update.setBackgroundDrawable(null);
        }
        if(2==resultCode){
        	data_update.setBackgroundDrawable(getResources().getDrawable(R.drawable.update_new)); 
        }
        if(3==resultCode){
        	data_update_qixiu.setTextColor(Color.RED);
        	data_update_qixiu.setText("更新中……");
        	saveqixiudbfile();
        }
        if(4==resultCode){
        	data_update_wuliu.setTextColor(Color.RED);
        	data_update_wuliu.setText("更新中……");
        	savewuliudbfile();
        }
        super.onActivityResult(requestCode, resultCode, data); 
    }
    
	/**
	 * Bound to the thread that constructs the activity, so worker threads reach views only through
	 * it. The message numbers are 1 for the version reply, 3 and 4 for downloads, and 6 for the
	 * forum state.
	 */
	private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		try {
    			if(msg.what==6){//论坛状态
    				String result = msg.getData().getString("result");
    				// A trimmed reply of exactly 1 blocks the feature with a toast; any other
    				// reply, including the empty one sent after two failed attempts, falls through
    				// to the isNotReg gate.
    				if(result.trim().equals("1")){
    					Toast.makeText(SettingActivity.this, "平台互动升级中...,稍后在试!!!", Toast.LENGTH_SHORT).show();
    				}else{
    					Intent intent = new Intent();
    					if(StaticPool.isNotReg==1){
    						intent.setClass(SettingActivity.this, SettingInteractionActivity.class);
    						startActivity(intent);
    	  				}else{
    	  					intent.setClass(SettingActivity.this, RegDelog.class);
    						intent.putExtra("alertTiShi","目前您的个人信息不完善，\n暂不能使用此功能！！！");
    						intent.putExtra("alertTiShitype","1");
    						startActivity(intent);    
    	  				}
    				}
    				
    			}
    			
	    		if(msg.what==1){//最新的版本号
	    			String result = msg.getData().getString("result");
	    			if(StringUtils.isNotEmpty(result)){
	    				dbdataStr = result;
	    				// A reply such as 5,a;7,b;3,c gives dbversion 5, qixiudbversion 7 and
	    				// wuliudbversion 3. A reply with fewer than three segments throws
	    				// ArrayIndexOutOfBoundsException, which the outer catch turns into a
	    				// toast.
	    				String[] data=result.split(";");
	    				dbversion=data[0].split(",")[0];
	    				qixiudbversion=data[1].split(",")[0];
	    				wuliudbversion=data[2].split(",")[0];
	    				// Any one of the three differing from its stored value raises the badge;
	    				// only message 3 or 4, or result code 1, clears it again.
	    				if(!olddbversion.equals(dbversion)||!oldqixiudbversion.equals(qixiudbversion)||!oldwuliudbversion.equals(wuliudbversion)){
	    					data_update.setBackgroundDrawable(getResources().getDrawable(R.drawable.update_new)); 
	    				}
	    			}else{
	    				Toast.makeText(SettingActivity.this, "查询数据失败！", Toast.LENGTH_SHORT).show();
	    			}
	    			
	    			
	    		}
	    		//汽修数据下载
	    		if(msg.what==3){
	    			String result = msg.getData().getString("result");
	    			if(StringUtils.isNotEmpty(result)){
	    				// Only the string 1 counts as success; the download thread sends its int
	    				// result as text, so -1 after two failed attempts shows 更新失败.
	    				if(result.equals("1")){
	    					String[] data=dbdataStr.split(";");
			    			// Saves the fetched qixiu version, then the optional second comma
			    			// field of the same segment as DATA_QIXIU_VERSION; for the segment 7,b
			    			// that stores 7 and b.
			    			PreferencesUtils.save(SettingActivity.this, "DB_QIXIU_VERSION",qixiudbversion);
			    			if(data[1].split(",").length>1){
			    				PreferencesUtils.save(SettingActivity.this, "DATA_QIXIU_VERSION",data[1].split(",")[1]);
			    			}
			    			data_update_qixiu.setText("");
			    			Toast.makeText(SettingActivity.this, "数据更新完毕！！！", Toast.LENGTH_SHORT).show();
			    			olddbversion =PreferencesUtils.getPreferences(SettingActivity.this, "DB_VERSION");
			    			oldqixiudbversion =PreferencesUtils.getPreferences(SettingActivity.this, "DB_QIXIU_VERSION");
			    			oldwuliudbversion =PreferencesUtils.getPreferences(SettingActivity.this, "DB_WULIU_VERSION");
			    			// The badge is cleared only when all three stored versions now match
			    			// the fetched ones.
			    			if(olddbversion.equals(dbversion)&&oldqixiudbversion.equals(qixiudbversion)&&oldwuliudbversion.equals(wuliudbversion)){
			    				data_update.setBackgroundDrawable(null);
			    			}
			    			Intent intent = new Intent();
			    			intent.setClass(SettingActivity.this, SettingQiXiuActivity.class);
			      			startActivity(intent);
	    				}else{
	    					data_update_qixiu.setText("更新失败");
	    				}
	    			} 	
	    		}
	    		
	    		//物流数据下载
	    		if(msg.what==4){
	    			String result = msg.getData().getString("result");
	    			if(StringUtils.isNotEmpty(result)){
	    				if(result.equals("1")){
	    					// Same steps as the qixiu branch, using the third segment of the reply
	    					// and the wuliu keys and label.
	    					String[] data=dbdataStr.split(";");
			    			PreferencesUtils.save(SettingActivity.this, "DB_WULIU_VERSION",wuliudbversion);
			    			if(data[2].split(",").length>1){
			    				PreferencesUtils.save(SettingActivity.this, "DATA_WULIU_VERSION",data[2].split(",")[1]);
			    			}
			    			data_update_wuliu.setText("");
			    			Toast.makeText(SettingActivity.this, "数据更新完毕！！！", Toast.LENGTH_SHORT).show();
			    			olddbversion =PreferencesUtils.getPreferences(SettingActivity.this, "DB_VERSION");
			    			oldqixiudbversion =PreferencesUtils.getPreferences(SettingActivity.this, "DB_QIXIU_VERSION");
			    			oldwuliudbversion =PreferencesUtils.getPreferences(SettingActivity.this, "DB_WULIU_VERSION");
			    			if(olddbversion.equals(dbversion)&&oldqixiudbversion.equals(qixiudbversion)&&oldwuliudbversion.equals(wuliudbversion)){
			    				data_update.setBackgroundDrawable(null);
			    			}
			    			Intent intent = new Intent();
			    			intent.setClass(SettingActivity.this, SettingWuLiuActivity.class);
			      			startActivity(intent);
	    				}else{
	    					data_update_wuliu.setText("更新失败");
	    				}
	    			} 	
	    		}
			} catch (Exception e) {
				
				// Any exception thrown while handling a message, such as a short reply or an unset
				// version field, ends in this single toast, and later steps of that branch are
				// skipped.
				Toast.makeText(SettingActivity.this, "数据查询失败！！！", Toast.LENGTH_SHORT).show();
			}
    	}
    };
    
    /**
     * Runs UserControl.downloadingQiXiu at most twice, stopping when the result is no longer -1,
     * and reports the int as message 3.
     */
    private void saveqixiudbfile() {
		if (NetUtil.isNetworkConnected(this)) {
			new Thread() {
				public void run() {
					super.run();
					int num=0;
					int result=-1;
					while (result==-1&&num<2) {
						result= UserControl.downloadingQiXiu();
						num++;
					}
									
					Bundle bd3 = new Bundle();
					bd3.putString("result", result+"");
					Message msg = new Message();
					msg.setData(bd3);
					msg.what = 3;
					handler.sendMessage(msg);

				}

			}.start();
		} else {
			// Offline, the 更新中…… label set in onActivityResult is replaced at once and no download
			// starts.
			data_update_qixiu.setText("更新失败");
		}
	}
    
    /**
     * Mirror of saveqixiudbfile for UserControl.downloadingWuLiu, reporting as message 4 and
     * failing at once when offline.
     */
    private void savewuliudbfile() {
		if (NetUtil.isNetworkConnected(this)) {
			new Thread() {
				public void run() {
					super.run();
					int num=0;
					int result=-1;
					while (result==-1&&num<2) {
						result= UserControl.downloadingWuLiu();
						num++;
					}
									
					Bundle bd3 = new Bundle();
					bd3.putString("result", result+"");
					Message msg = new Message();
					msg.setData(bd3);
					msg.what = 4;
					handler.sendMessage(msg);

				}

			}.start();
		} else {
			data_update_wuliu.setText("更新失败");
		}
	}
}
