/*
 * Registers a customer. onCreate binds the form fields and starts GPS and network location through
 * PointManager when online. It wires the confirm button to insert and the later button to
 * insertHL, and fills three cascading province, city and county spinners from
 * DateBaseUtils.selectSSXAction. insert validates the form, then a worker thread calls
 * UserControl.saveCustomer and posts the reply to handler. On "1", handler updates or inserts the
 * local row for the IMSI, sets StaticPool.isNotReg to 1 and finishes. insertHL stores an empty
 * local row if none exists, uploads an empty record in the background without waiting, and
 * finishes at once.
 */
package com.sollefen.ylf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.tool.PointManager;
import com.sollefen.ylf.activity.tool.StaticPool;
import com.sollefen.ylf.activity.utils.CommonFuc;
import com.sollefen.ylf.activity.utils.DateBaseUtils;
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

@SuppressLint("NewApi")
public class NewRegActivity extends Activity {
	private EditText name;
	private EditText phone;
	private Dialog mLoadingDialog;
	private EditText company;
	private EditText address=null;
	PointManager manager=null;
	private Spinner provinceSpinner = null;
	private Spinner citySpinner = null;
	private Spinner countySpinner = null;
	/**
	 * Static, so the value is shared by all instances and outlives the activity. It is set by the
	 * province listener.
	 */
	static int provincePosition = 3;
	ArrayAdapter<String> provinceAdapter = null;
	ArrayAdapter<String> cityAdapter = null;
	ArrayAdapter<String> countyAdapter = null;
	private String[] province = null;
	private String[] citydata = null;
	private String[] countydata = null;
	/**
	 * Set by insert and insertHL and read later by handler, which looks up the local row with it.
	 */
	private String imsi;
	/**
	 * insert fills these before starting the worker, and handler reads the same fields when it
	 * writes the local row after a "1" reply.
	 */
	private String ssx,khmc,gsmc,phone1;
	private String address1="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With the flag false, a touch outside the window does not close it. The call is made only
		// on Jelly Bean and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		setFinishOnTouchOutside(false);

		}
	
		setContentView(R.layout.activity_new_reg);
		
		name=(EditText)findViewById(R.id.new_reg_name);
		phone=(EditText)findViewById(R.id.new_reg_phone);
		company=(EditText)findViewById(R.id.new_reg_company);
		address=(EditText)findViewById(R.id.new_reg_address);
		// Offline, no PointManager is started.
		if(NetUtil.isNetworkConnected(NewRegActivity.this)){	
			getPosition();
			// getLocation's PointManager replaces the one from getPosition in manager, after the
			// GPS one has already been started.
			getLocation();
		}
		
		// 确定按钮监听事件
		Button submit = (Button) this.findViewById(R.id.updateNowBtn);
		submit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				insert();
			}
		});

		// 取消按钮监听事件
		Button wait = (Button) this.findViewById(R.id.updateLaterBtn);

		wait.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				insertHL();
			}
		});
		setSpinner();
	}
	private void setSpinner(){
		provinceSpinner = (Spinner) findViewById(R.id.spin_province);
		citySpinner = (Spinner) findViewById(R.id.spin_city);
		countySpinner = (Spinner) findViewById(R.id.spin_county);
		// Level "1" with an empty parent gives the first list. Levels "2" and "3" take the name
		// selected one level up.
		province = new DateBaseUtils(NewRegActivity.this).selectSSXAction("1", "");
		provinceAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, province);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setSelection(0, true);
		// An empty province array leaves no selected item, and toString then throws.
		String aa=provinceSpinner.getSelectedItem().toString();
		// The city and county lists are filled here directly for the first entries, because the
		// listeners that cascade later changes are attached only below.
		citydata = new DateBaseUtils(NewRegActivity.this).selectSSXAction("2", aa);
		cityAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, citydata);
		citySpinner.setAdapter(cityAdapter);
		citySpinner.setSelection(0, true);
		String bb=citySpinner.getSelectedItem().toString();
		countydata = new DateBaseUtils(NewRegActivity.this).selectSSXAction("3", bb);
		countyAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,countydata);
		countySpinner.setAdapter(countyAdapter);
		countySpinner.setSelection(0, true);
		provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				String aa=provinceSpinner.getSelectedItem().toString();
				// Rebuilding the city adapter resets the city list. The county list changes only
				// through the city listener.
				citydata = new DateBaseUtils(NewRegActivity.this).selectSSXAction("2", aa);
				cityAdapter = new ArrayAdapter<String>(NewRegActivity.this,android.R.layout.simple_spinner_item, citydata);
				citySpinner.setAdapter(cityAdapter);
				provincePosition = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				String bb=citySpinner.getSelectedItem().toString();
				countydata = new DateBaseUtils(NewRegActivity.this).selectSSXAction("3", bb);
				countyAdapter = new ArrayAdapter<String>(NewRegActivity.this,android.R.layout.simple_spinner_item, countydata);
				countySpinner.setAdapter(countyAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	public void insert(){
		imsi = CommonFuc.getSimImsi(NewRegActivity.this);
		// Joined with commas and stripped of spaces, so selections "P", "C x" and "D" give
		// "P,Cx,D".
		ssx=new StringBuilder()
		.append(provinceSpinner.getSelectedItem().toString()).append(",")
		.append(citySpinner.getSelectedItem().toString()).append(",")
		.append(countySpinner.getSelectedItem().toString()).toString().replaceAll(" ", "");
		khmc=name.getText().toString();
		phone1=phone.getText().toString();
		gsmc=company.getText().toString();
		address1=address.getText().toString();
		// Checks run in order and the first failure shows a toast and stops: placeholder entries,
		// then company, contact, phone and address, then phone length. Nothing is sent until all
		// pass.
		if(provinceSpinner.getSelectedItem().toString().equals("选择省")){
			Toast.makeText(NewRegActivity.this, "请选择省！", Toast.LENGTH_SHORT).show();
		}else if(citySpinner.getSelectedItem().toString().equals("选择市")){
			Toast.makeText(NewRegActivity.this, "请选择市！", Toast.LENGTH_SHORT).show();
		}else if(countySpinner.getSelectedItem().toString().equals("选择县")){
			Toast.makeText(NewRegActivity.this, "请选择县！", Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(gsmc)){
			Toast.makeText(this, "请输入公司名称！", Toast.LENGTH_SHORT).show();		
		}else if(StringUtils.isEmpty(khmc)){
			Toast.makeText(this, "请输入联系人！", Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(phone1)){
			Toast.makeText(this, "请输入电话号吗！", Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(address1)){
			Toast.makeText(this, "请输入地址描述！", Toast.LENGTH_SHORT).show();
		}else if(phone1.length()>11||phone1.length()<7){
			Toast.makeText(this, "请输入正确电话号吗！", Toast.LENGTH_SHORT).show();
		}else{
		
			if(NetUtil.isNetworkConnected(NewRegActivity.this)){	
				mLoadingDialog = CommonFuc.createLoadingDialog(NewRegActivity.this);
				mLoadingDialog.show();		
				new Thread(){
					@Override
					public void run() {
						super.run();
						String result="";
						// 最多请求2次，直到拿到非空结果
						for (int i = 0; StringUtils.isEmpty(result)&&i < 2; i++) {
							// The blank arguments fill the slots this form does not collect.
							// StaticPool.address is read on the worker thread at call time.
							result=UserControl.saveCustomer(imsi,khmc,gsmc,phone1,address1,"","","","","",ssx,StaticPool.address,"");
						}
						Bundle bd=new Bundle();
						bd.putString("result", result);
						Message msg = new Message();
						msg.setData(bd);
						msg.what = 1;
						handler.sendMessage(msg);
					}
					
				}.start();	
				
			} else {
				Toast.makeText(this, "网络连接不存在，请检查网络！！！", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	public void insertHL(){
		imsi = CommonFuc.getSimImsi(NewRegActivity.this);
		// A count of zero means no local row exists for this IMSI, so a blank one is stored.
		// handler later finds that row and updates it instead of inserting.
		int count=new DateBaseUtils(NewRegActivity.this).selectImsi(imsi,"1");
		if(count==0){
			new DateBaseUtils(NewRegActivity.this).insertNewReg(imsi, "", "", "", "", "", "", "","", "", "", "", "");
		}
	
		if(NetUtil.isNetworkConnected(NewRegActivity.this)){	
			// No dialog is shown and the reply is never posted to handler.
			new Thread(){
				@Override
				public void run() {
					super.run();
					String result="";
					// 最多请求2次，直到拿到非空结果
					for (int i = 0; StringUtils.isEmpty(result)&&i < 2; i++) {
						result=UserControl.saveCustomer(imsi,"","","","","","","","","","",StaticPool.address,"");
					}
				}
				
			}.start();	
			
		}
		// Runs right after the worker starts, without waiting for the upload.
		finish();
	}
	

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(mLoadingDialog!=null && mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
			}
			String result="";
			if (msg.what == 1) {
				result=msg.getData().getString("result");	
				result=result.replaceAll(" ", "");
			if(result.equals("1")){
			    // An existing row for the IMSI, such as one left by insertHL, is updated rather
			    // than duplicated. Otherwise a new row is inserted.
			    int count=new DateBaseUtils(NewRegActivity.this).selectImsi(imsi,"1");
			   if(count>0){
				  new DateBaseUtils(NewRegActivity.this).UpdateNewReg(imsi, ssx, khmc, phone1, gsmc, address1, "", "", "", "", "", StaticPool.address, "");
				   Toast.makeText(NewRegActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
				   // Set to 1 on both success paths, just before finishing.
				   StaticPool.isNotReg=1;
				   finish();
			   }else{
				boolean saved=new DateBaseUtils(NewRegActivity.this).insertNewReg(imsi, ssx, khmc, phone1, gsmc, address1, "", "", "", "", "", StaticPool.address, "");
				if(saved){
					   Toast.makeText(NewRegActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
					   StaticPool.isNotReg=1;
					   finish();
				}else{
					// The server accepted the data but the local insert failed, so the activity
					// stays open.
					Toast.makeText(NewRegActivity.this, "注册失败", Toast.LENGTH_SHORT).show();	
				}
			}
			}else{
				// Any reply other than "1" ends here, including an empty reply after both tries.
				Toast.makeText(NewRegActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
			}
			}
		}
	};

	private void getPosition() {
		manager = new PointManager(NewRegActivity.this);
		manager.runGPS();
	}
	
	private void getLocation() {
		manager = new PointManager(NewRegActivity.this);
		manager.runLocation();
	}

}
