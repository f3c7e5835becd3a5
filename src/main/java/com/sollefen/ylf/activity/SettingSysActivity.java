/*
 * Lets the user edit a profile (name, phones, company, address, business scope, e-mail, contact
 * person, QQ, a province/city/county region and an avatar) and save it. iniForm() wires the views,
 * fills them from the local record found by the SIM IMSI, then setSpinner() builds three cascading
 * region lists, each queried from DateBaseUtils by the name selected one level up. An avatar comes
 * from the camera (request 2) or the gallery (request 3), both go through the system crop (request
 * 1), and the cropped bitmap is kept as Base64. submit() validates the form and sends it through
 * UserControl.saveCustomer on a background thread; the handler then writes the same values to the
 * local database when the result is "1".
 */
package com.sollefen.ylf.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.entity.UserInfo;
import com.sollefen.ylf.activity.tool.StaticPool;
import com.sollefen.ylf.activity.utils.CommonFuc;
import com.sollefen.ylf.activity.utils.DateBaseUtils;
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 个人中心-资料中心
 *
 */
public class SettingSysActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Form inputs; iniForm() fills them from the stored UserInfo and submit() copies them into the
	 * string fields below.
	 */
	private EditText setting_sys_yhmc;      //用户姓名
	private EditText setting_sys_gssj;      //公司手机
	private EditText setting_sys_gsmc;      //公司名称
	private EditText setting_sys_gsdz;      //公司地址
	private EditText setting_sys_jyfw;      //经营范围
	private EditText setting_sys_yx;        //邮箱
	private EditText setting_sys_fzr;       //负责人
	private EditText setting_sys_gsdh;      //公司电话
	private EditText setting_sys_qq=null;     //QQ
	private Button setting_sys_pasc;        //拍摄图像
	private Button setting_sys_bdzp;        //本地照片
	
	/**
	 * Set by submit() before the background save starts; the save thread and later the handler
	 * both read these same fields, so the values stored locally are the ones that were sent.
	 */
	private String ssx;                //省市县
	private String yhmc;               //用户名称
	private String gssj;               //公司手机
	private String gsmc;               //公司名称
	private String gsdz;               //公司地址
	private String jyfw;               //经营范围
	private String yx;                 //邮箱
	private String fzr;                //负责人
	private String gsdh;               //公司电话
	private String qq="";              //qq
	/**
	 * Local record for this IMSI loaded in iniForm(); null when none exists, and setSpinner() then
	 * starts every list at its first entry.
	 */
	UserInfo data=null;
	
	private ImageView setting_sys_wdtx=null;            //图像显示
		
	/**
	 * SIM IMSI, used as the key for the local lookups and writes and for UserControl.saveCustomer.
	 */
	private String imsi;
	
	private Spinner provinceSpinner=null;		//省
	private Spinner citySpinner=null;	      	//市
	private Spinner countySpinner=null;	    	//县
			
	private Dialog mLoadingDialog;
	
	/**
	 * Written by the province listener with the index last chosen; being static, the value is
	 * shared by every instance of this activity.
	 */
	static int provincePosition = 3;

	ArrayAdapter<String> provinceAdapter=null;
	ArrayAdapter<String> cityAdapter=null;
	ArrayAdapter<String> countyAdapter=null;
	
	/**
	 * Current entries of the three lists, replaced at each cascade step; each adapter is built
	 * straight from one of these arrays.
	 */
	private String[] province=null;				//省
	private String[] citydata=null;			//市
	private String[] countydata=null;	    //县
	
	/**
	 * Base64 of the avatar sent by submit(); starts as the stored image, is replaced only by a
	 * cropped bitmap, and stays empty if neither exists.
	 */
	private String base64="";               //图像
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sys);
		iniForm();
	}
	
	/**
	 * Must run after setContentView because every view is looked up here, and it ends with
	 * setSpinner(), which reads the data loaded just before it.
	 */
	private void iniForm()
	{
		getTopBar();
		mTitle_Tv.setText("我的信息");
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button bussiness_sys_sumbit=(Button) findViewById(R.id.bussiness_sys_sumbit);
		bussiness_sys_sumbit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		                           
		setting_sys_yhmc=(EditText) findViewById(R.id.setting_sys_yhmc);
		setting_sys_gssj=(EditText) findViewById(R.id.setting_sys_sjhm);
		setting_sys_gsmc=(EditText) findViewById(R.id.setting_sys_gsmc);
		setting_sys_gsdz=(EditText) findViewById(R.id.setting_sys_gsdz);
		setting_sys_jyfw=(EditText) findViewById(R.id.setting_sys_jyfw);
		setting_sys_yx=(EditText) findViewById(R.id.setting_sys_yx);
		setting_sys_fzr=(EditText) findViewById(R.id.setting_sys_fzr);
		setting_sys_gsdh=(EditText) findViewById(R.id.setting_sys_dh);
		setting_sys_qq=(EditText) findViewById(R.id.setting_sys_qq);
		setting_sys_wdtx=(ImageView) findViewById(R.id.setting_sys_wdtx);
		setting_sys_pasc=(Button) findViewById(R.id.setting_sys_pasc);
		setting_sys_bdzp=(Button) findViewById(R.id.setting_sys_bdzp);
		
		//点击拍摄
		setting_sys_pasc.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
                // 激活镜头  
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
                // 保存画面到所创建的文件中  
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg")));  
                // The capture app writes the full picture to xiaoma.jpg in external storage
                // instead of returning it; request code 2 tells onActivityResult to read that same
                // file back and pass it to the crop.
                startActivityForResult(intent2, 2); 
			}
		});
		//点击本地照片
		setting_sys_bdzp.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//激活系统图库，选择一张图片 
                Intent intent = new Intent(Intent.ACTION_PICK,null);  
                // The picked image URI comes back as the result Intent's data, which the request-3
                // branch passes to cropImage.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");  
                // 开启一个带有返回值的Activity
                startActivityForResult(intent,3); 
			}
		});
		
		//获取IMSI码
		imsi=CommonFuc.getSimImsi(SettingSysActivity.this);
		try {
			// A null result means no saved profile for this IMSI, so the text fields stay blank
			// and only the region lists are built.
			data=new DateBaseUtils(SettingSysActivity.this).selectUser(imsi, "0");
			if (data==null) {
				setSpinner();
			}
			else{
				// Only a non-empty stored image is decoded, and base64 keeps it so that submitting
				// without a new photo resends the same avatar.
				if(!StringUtils.isEmpty(data.getImg())){
					setting_sys_wdtx.setImageBitmap(getBitmap(data.getImg()));
					base64=data.getImg();
			    }
				setting_sys_yhmc.setText(data.getYhmc());
				setting_sys_gssj.setText(data.getSjh());
				setting_sys_gsmc.setText(data.getKhmc());
				setting_sys_gsdz.setText(data.getDz());
				setting_sys_jyfw.setText(data.getJyfw());
				setting_sys_fzr.setText(data.getFzr());
				setting_sys_gsdh.setText(data.getDh());
				setting_sys_qq.setText(data.getQq());
				setting_sys_yx.setText(data.getYx());
				setSpinner();
			}
		} catch (Exception e) {
				// Any exception while loading or filling, including one from setSpinner(), ends
				// here, leaving whatever fields were already set.
				Toast.makeText(SettingSysActivity.this, "查询数据出现异常", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 解码图片
	 */
	 public Bitmap getBitmap(String imgBase64Str) {
	        // Returns null when the text is not valid Base64 (the exception is caught) or when the
	        // bytes are not an image BitmapFactory can decode, so the caller gets null instead of
	        // an exception.
	        Bitmap bitmap = null;
	        try {
	            byte[] bitmapArray = Base64.decode(imgBase64Str, Base64.DEFAULT);
	            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return bitmap;
	   }
	
	//返回图片
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // Cancelled results fall through to super only; 2 (camera file) and 3 (gallery URI) both
        // lead to the crop, whose answer comes back as 1.
        if (resultCode == RESULT_OK)  
        {
        	if(requestCode==1)
        	{
        		Bitmap photo = null; 
        		Uri photoUri = data.getData();  
        		if(photoUri != null){
                // A photo decoded from a path is shown but leaves base64 as it was. Only the
                // bitmap from the "data" extra, which the crop returns, is encoded. With neither,
                // the avatar stays as it was.
                photo = BitmapFactory.decodeFile(photoUri.getPath());}
                if (photo==null) 
                {  
                    Bundle extra = data.getExtras();  
                    if (extra != null && extra.get("data") != null) 
                    {  
                        photo = (Bitmap) extra.get("data");  
                        // 获取图像信息流
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // 将位图压缩
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        // Encoded as JPEG at quality 100 with Base64.DEFAULT, which breaks the
                        // text into lines; getBitmap decodes with the same flag.
                        base64="";
                        base64=Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                        
                    }  
                }
                if (photo != null)
                    setting_sys_wdtx.setImageBitmap(photo);
                
        	}
        	else if(requestCode==2)
        	{
        		// Must be the same path the camera button handed to the capture app, or the crop
        		// receives a file that was never written.
        		File temp = new File(Environment.getExternalStorageDirectory() + "/xiaoma.jpg");  
        		cropImage(Uri.fromFile(temp));
        	}
        	else if(requestCode==3)
        	{
        		cropImage(data.getData());
        	}
        }  
        // Reached for every request and result code, handled or not.
        super.onActivityResult(requestCode, resultCode, data);  
    } 
	
	 	// 裁切图片
	    public void cropImage(Uri uri) 
	    {
	        // 激活系统裁切图片  
	        Intent intent = new Intent("com.android.camera.action.CROP");  
	        intent.setDataAndType(uri, "image/*");  
	        intent.putExtra("crop","true");  
	        // A 1:1 aspect with 100x100 output keeps the avatar small, and return-data true makes
	        // the crop hand the bitmap back in the "data" extra read by the request-1 branch.
	        intent.putExtra("aspectX", 1); 
	        intent.putExtra("aspectY", 1);  
	        intent.putExtra("outputX", 100);  
	        intent.putExtra("outputY", 100); 
	        intent.putExtra("outputFormat","JPEG"); 
	        intent.putExtra("noFaceDetection", true); 
	        intent.putExtra("return-data",true); 
	        
	        // 开启一个带有返回值的Activity
	        startActivityForResult(intent,1);  
	    }
	
	//设置省市县（动态）
	private void setSpinner()
	{
		    // The lists are built top-down because each lower level is queried by the item
		    // selected above it: selectSSXAction level "1" takes no parent, "2" takes a province
		    // name, "3" a city name.
		    provinceSpinner=(Spinner) findViewById(R.id.spin_province1);
			citySpinner=(Spinner) findViewById(R.id.spin_city1);
			countySpinner=(Spinner) findViewById(R.id.spin_county1);		
			// The saved region has the form "province,city,county", as built in submit() with
			// every space stripped, so the names are compared without their spaces.
			String ssx="";
			if(data==null){
				ssx="";
			}
			else{
				ssx=data.getSsx();
			}
			if (!ssx.equals("")) 
			{
				// After the loop i is the index of the first province whose name without spaces
				// equals the first saved part.
				int i=0;
                String [] ssxArray=ssx.split(",");
				province=new DateBaseUtils(SettingSysActivity.this).selectSSXAction("1", "");
				for(i=0;i<province.length;i++)
				{
					if (province[i].replaceAll(" ", "").equals(ssxArray[0])) {
						break;
					}
				}
				provinceAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, province);
				provinceSpinner.setAdapter(provinceAdapter);
				// The city query then uses the item actually selected, not the saved text, so the
				// lower lists always match the shown province.
				provinceSpinner.setSelection(i, true);
				//进行触发市联级
				String aa = provinceSpinner.getSelectedItem().toString();
				citydata=new DateBaseUtils(SettingSysActivity.this).selectSSXAction("2", aa);
				
				// Reset so a saved value with fewer than two parts selects the first city; the
				// same holds for the county below.
				i=0;
				if(ssxArray.length>1)
				{
					for(i=0;i<citydata.length;i++)
					{
						if (citydata[i].replaceAll(" ", "").equals(ssxArray[1])) {
							break;
						}
					}
				}
				cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, citydata);
				citySpinner.setAdapter(cityAdapter);
				citySpinner.setSelection(i, true);
				//进行触发县级联
				String bb = citySpinner.getSelectedItem().toString();
				countydata=new DateBaseUtils(SettingSysActivity.this).selectSSXAction("3", bb);	
				
				i=0;
				if(ssxArray.length>2)
				{
					for(i=0;i<countydata.length;i++)
					{
						if (countydata[i].replaceAll(" ", "").equals(ssxArray[2])) {
							break;
						}
					}
				}
				countyAdapter = new ArrayAdapter<String>(this,	android.R.layout.simple_spinner_item, countydata);		
				countySpinner.setAdapter(countyAdapter);
				countySpinner.setSelection(i, true);
				
			} else
			{
				// No saved region: each level starts at its first entry, and each lower list is
				// queried by the first entry above it.
				province=new DateBaseUtils(SettingSysActivity.this).selectSSXAction("1", "");
				provinceAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, province);
				provinceSpinner.setAdapter(provinceAdapter);
				provinceSpinner.setSelection(0, true);
				// 进行触发市联级
				String aa = provinceSpinner.getSelectedItem().toString();
				citydata = new DateBaseUtils(SettingSysActivity.this).selectSSXAction("2", aa);
				cityAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, citydata);
				citySpinner.setAdapter(cityAdapter);
				citySpinner.setSelection(0, true);
				// 进行触发县级联
				String bb = citySpinner.getSelectedItem().toString();
				countydata = new DateBaseUtils(SettingSysActivity.this).selectSSXAction("3", bb);
				countyAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, countydata);
				countySpinner.setAdapter(countyAdapter);
				countySpinner.setSelection(0, true);
				
			}

		
		// 省选择事件
		provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				String aa = provinceSpinner.getSelectedItem().toString();
				citydata = new DateBaseUtils(SettingSysActivity.this).selectSSXAction("2", aa);
				cityAdapter = new ArrayAdapter<String>(SettingSysActivity.this,android.R.layout.simple_spinner_item, citydata);
				citySpinner.setAdapter(cityAdapter);
                provincePosition = arg2;
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		// 市选择事件
		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				String bb = citySpinner.getSelectedItem().toString();
				countydata = new DateBaseUtils(SettingSysActivity.this).selectSSXAction("3", bb);
				countyAdapter = new ArrayAdapter<String>(SettingSysActivity.this, android.R.layout.simple_spinner_item, countydata);				
				countySpinner.setAdapter(countyAdapter);
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
	}
	
	//提交
	private void submit()
    {
       // The three names are joined with commas and every space removed, the form setSpinner()
       // splits and compares; e.g. "A ,B,C" is stored as "A,B,C".
       ssx=provinceSpinner.getSelectedItem().toString()+","+citySpinner.getSelectedItem().toString()+","+countySpinner.getSelectedItem().toString()+"";
       ssx=ssx.replaceAll(" ", "");         //省市县
       
       yhmc=setting_sys_yhmc.getText().toString();
       // Checks run in this order and stop at the first failure with a toast: region placeholders,
       // contact name, phone, company name, address; the remaining fields are saved without
       // checks.
       if (provinceSpinner.getSelectedItem().toString().equals("选择省")) {
   		Toast.makeText(SettingSysActivity.this, "请选择省！", Toast.LENGTH_SHORT).show();
   		}
   		else if (citySpinner.getSelectedItem().toString().equals("选择市")) {
   			Toast.makeText(SettingSysActivity.this, "请选择市！", Toast.LENGTH_SHORT).show();
   		}
   		else if (countySpinner.getSelectedItem().toString().equals("选择县")) {
   			Toast.makeText(SettingSysActivity.this, "请选择县！", Toast.LENGTH_SHORT).show();
   		}
   		else if(StringUtils.isEmpty(yhmc)){
   			Toast.makeText(SettingSysActivity.this, "请输入联系人！",Toast.LENGTH_SHORT).show();
   	    }
   		else{
   			gssj=setting_sys_gssj.getText().toString();
   			// The phone must be 7 to 11 characters: a 10-digit number passes, while 6 or 12
   			// characters are rejected.
   			if (StringUtils.isEmpty(gssj)) {
   				Toast.makeText(SettingSysActivity.this, "请输入联系方式！", 
   						Toast.LENGTH_SHORT).show();
   			}
   			else if(gssj.length()>11||gssj.length()<7)
   			{
   				Toast.makeText(SettingSysActivity.this,"请输入正确电话号吗！", Toast.LENGTH_SHORT).show();
   			}
   			else
   			{
   				gsmc=setting_sys_gsmc.getText().toString();
   				if (StringUtils.isEmpty(gsmc)) {
   					Toast.makeText(SettingSysActivity.this, "请输入公司名称！", 
   							Toast.LENGTH_SHORT).show();
   				}
   				else
   				{
   				    gsdz=setting_sys_gsdz.getText().toString();
   				    if (StringUtils.isEmpty(gsdz)) {
   						Toast.makeText(SettingSysActivity.this, "请输入地址描述！", 
   								Toast.LENGTH_SHORT).show();
   					}
   				    else
   				    {
   				    	            jyfw=setting_sys_jyfw.getText().toString();        //经营范围
   									yx=setting_sys_yx.getText().toString();
   									fzr=setting_sys_fzr.getText().toString();
   									gsdh=setting_sys_gsdh.getText().toString();
   									qq=setting_sys_qq.getText().toString();
   								    // Without a network nothing is sent and no dialog is shown.
   								    if(NetUtil.isNetworkConnected(SettingSysActivity.this)){	
   						    		// The dialog stays open until the handler receives the result
   						    		// message.
   						    		mLoadingDialog = CommonFuc.createLoadingDialog(SettingSysActivity.this);
   						    		mLoadingDialog.show();
   								new Thread()
   								{
   							    	public void run()
   							    	{
   							    		super.run();
   							    		String result="";
   							    		//保存用户信息，最多尝试两次
   							    		for(int i=0;StringUtils.isEmpty(result)&&i<2;i++){
   									    	// A second call is made only if the first returns
   									    	// empty; an empty result after both calls fails the
   									    	// "1" check in the handler.
   									    	result = UserControl.saveCustomer(imsi, yhmc, gsmc, gssj, gsdz,yx,qq, fzr,jyfw,gsdh, ssx, "", base64);
   									    	}
   										Bundle bd = new Bundle();
   										bd.putString("result", result);
   										Message msg=new Message();
   										msg.setData(bd);
   										// 1 is the only code the handler acts on.
   										msg.what=1;
   										handler.sendMessage(msg);
   							    	}
   								}.start();
   					   }else{
   									Toast.makeText(SettingSysActivity.this, "网络连接不存在，请检查网络！！！", Toast.LENGTH_LONG).show();
   					   }
   			          }
   		            }
   		         }
   			}
   	}
	
	 /**
	  * Created on the main thread, so handleMessage runs there and may touch views; it closes the
	  * loading dialog before looking at the result.
	  */
	 private Handler handler=new Handler()
	   	{
	   		@Override
	   		public void handleMessage(Message msg) {
	   			super.handleMessage(msg);
	   			if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
					mLoadingDialog.dismiss();
				}
	   			if(msg.what==1){
	   				String result=msg.getData().getString("result");
					result=result.replaceAll(" ", "");
			    	// Only "1" with spaces removed counts as success; any other result shows the
			    	// failure toast and leaves the local data untouched.
			    	if(result.equals("1")){
			    		// A positive count for this IMSI means a local row exists and is updated;
			    		// otherwise a row is inserted, and then the success toast and isNotReg
			    		// follow only if the insert returns true.
			    		int count=new DateBaseUtils(SettingSysActivity.this).selectImsi(imsi, "1");
			    		if(count>0){
			    			new DateBaseUtils(SettingSysActivity.this).UpdateNewReg(imsi, ssx, yhmc, gssj, gsmc, gsdz,jyfw, fzr, gsdh, qq, yx,"", base64);
			    			StaticPool.isNotReg=1;
			    			Toast.makeText(SettingSysActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
			    	    }
			    		else{
			    			boolean saved=new DateBaseUtils(SettingSysActivity.this).insertNewReg(imsi, ssx, yhmc, gssj, gsmc, gsdz,jyfw, fzr, gsdh, qq, yx,"", base64);
			    			if (saved) {
			    				StaticPool.isNotReg=1;
			    				Toast.makeText(SettingSysActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
			    			}else {
			    			   Toast.makeText(SettingSysActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
			    			}
			    		     
			    		}
			    	 }else{
					   Toast.makeText(SettingSysActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
			    	 }
	                }
	   			}
	   		};
}
