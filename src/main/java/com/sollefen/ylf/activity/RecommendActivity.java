/*
 * Shows recommended merchants as a swipeable image carousel with a "(current/total)" counter in
 * the title bar. initData loads the RecommendInfo list on a background thread into imgmap and
 * posts to handler, which on the main thread dismisses the loading dialog and adds one ImageView
 * per item to the ViewFlipper in list order. Touches reach the GestureDetector, whose onFling
 * moves the flipper and the begin index together, and onSingleTapUp opens the detail screen for
 * imgmap.get(begin). The gesture callbacks read imgmap, so they depend on the load having
 * finished.
 */
package com.sollefen.ylf.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.sollefen.ylf.activity.entity.RecommendInfo;
import com.sollefen.ylf.activity.utils.CommonFuc;
import com.sollefen.ylf.activity.utils.DateBaseUtils;

import java.util.List;

@SuppressLint("NewApi")
public class RecommendActivity extends BaseActivity implements GestureDetector.OnGestureListener{
    private ViewFlipper flipper;
    private GestureDetector detector;
    private Dialog mLoadingDialog;
    private List<RecommendInfo> imgmap=null;
    /**
     * Zero-based index of the shown image; it wraps at both ends the same way ViewFlipper wraps
     * its displayed child, so it stays in step with the flipper.
     */
    int begin=0;
    /**
     * "1" while images are shown and "2" after an empty load; onTouchEvent reads it to drop all
     * gestures. It starts as "1", so touches before the load ends still reach the detector.
     */
    private String aa="1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recomment);
		iniForm();
		initData();
	}
	private void iniForm(){
		getTopBar();
		mTitle_Tv.setText("商家推荐");
		// The activity itself is the listener, so the detector calls back into onDown, onFling,
		// onSingleTapUp and the other overrides below.
		detector = new GestureDetector(this);  
        flipper = (ViewFlipper) findViewById(R.id.ViewFlipper1);  
	}
	 
	 private View makeImageView(BitmapDrawable bd){  
        ImageView iv = new ImageView(this);  
        // setBackground only exists from API 16, so older devices use setBackgroundDrawable; the
        // class-level NewApi suppression covers this guarded call.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
        iv.setBackgroundDrawable(bd);  
        }else{
        	iv.setBackground(bd); 
        }
        return iv;  
    } 
 private void initData(){
	 mLoadingDialog=CommonFuc.createLoadingDialog(RecommendActivity.this);
	 mLoadingDialog.show();
	 // The image query runs off the UI thread; its result is passed only through the imgmap field,
	 // and message 0 tells the handler to read it.
	 new Thread(){
			public void run() {
				imgmap=new DateBaseUtils(RecommendActivity.this).recommenImageBmp();
				handler.sendEmptyMessage(0);
			};
		}.start();
 }
 /**
  * Created in a field initializer, so it is bound to the main thread's looper and may touch views;
  * handleMessage ignores msg.what.
  */
 private Handler handler=new Handler(){
	 public void handleMessage(Message msg) {
	 super.handleMessage(msg);	 
	 if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
		    mLoadingDialog.dismiss();
		   }
	 if(imgmap.size()>0){
		 aa="1";
		 // With 3 images the title starts at "(1/3)", matching the flipper's first child.
		 mTitle_Tv.setText("商家推荐  (1/"+imgmap.size()+")");
		 for (int i = 0; i < imgmap.size(); i++) {
			 RecommendInfo ri=imgmap.get(i);
				Bitmap bitmap = ri.getBitmap();
				BitmapDrawable bd= new BitmapDrawable(getResources(), bitmap);
				flipper.addView(makeImageView(bd));
			}
	 }else{
		 aa="2";
		 mTitle_Tv.setText("商家推荐  (0/0)");
		 Toast.makeText(RecommendActivity.this, "无数据", Toast.LENGTH_SHORT).show();
		
	 }
	 };};
		  
		 // 无数据时不处理手势，否则交给手势识别器
	    @Override  
	    public boolean onTouchEvent(MotionEvent event) { 
	    	if(aa.equals("2")){
	    		return false;
	    		
	    	}else{
	    		 detector.onTouchEvent(event);  
	 	        return true; 
	    	}
	       
	    }  
	    @Override  
	    public boolean onDown(MotionEvent e) {  
	        return false;  
	    }  
	    @Override  
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {  
	        boolean result = false;  
	        // 显示的X坐标在移动，屏幕上的X坐标移动距离大于120个像素   
	        if (e1.getX() - e2.getX() > 120) {  
	            flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_in));  
	            flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_out));  
	             
	            flipper.showNext();  
	            begin=begin+1;
	          
	            // Past the last image the index wraps to the first: with 3 images, begin 2 becomes
	            // 3, then 0, and the title reads "(1/3)".
	            if(begin>imgmap.size()-1){  
	            	begin=0;
	            }  
	            mTitle_Tv.setText("商家推荐  ("+(begin+1)+"/"+imgmap.size()+")");
	            result = true;  
	        }   
	        else if (e1.getX() - e2.getX() < -120)  
	         {   
	            flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_in));  
	            flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_out));  
	            flipper.showPrevious();  
	            begin=begin-1;
	            // Before the first image the index wraps to the last: with 3 images, begin 0
	            // becomes -1, then 2, and the title reads "(3/3)".
	            if(begin<0){ 
	            	begin=imgmap.size()-1;
	            }  
	            mTitle_Tv.setText("商家推荐  ("+(begin+1)+"/"+imgmap.size()+")");
	            result = true;  
	        }  
	        return result;  
	    }  
	  
	    @Override  
	    public void onLongPress(MotionEvent e) {  
	    }

	    @Override  
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,  float distanceY) {
	        return false;  
	    }  
	    @Override  
	    public void onShowPress(MotionEvent e) {  
	    }  
	  
	  
	    @Override  
	    public boolean onSingleTapUp(MotionEvent e) {  
	    	 Intent intent = new Intent();
			 intent.setClass(RecommendActivity.this ,OnePageBusinessSysActivity.class);
			 // begin indexes imgmap directly, because the flipper children were added in list
			 // order.
			 intent.putExtra("businessid", imgmap.get(begin).getId());
			 intent.putExtra("pic", "0");
			 intent.putExtra("businesstype", imgmap.get(begin).getXingji());
			 startActivity(intent);
	    	 flipper.setClickable(false);
	        return false;  
	    }  
}
