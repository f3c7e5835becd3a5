/*
 * Image helpers. One turns a string's bytes into a Bitmap. The other sets a Button's background
 * from AsyncImageLoader: a drawable returned by loadDrawable is shown at once, otherwise a
 * resource drawable is shown, and the callback applies any non-null loaded drawable whenever it
 * runs. The static sdk field is overwritten with the device API level on each initImage call. Both
 * the direct path and the callback read it to choose the background setter.
 */
package com.sollefen.ylf.activity.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.Button;

import com.sollefen.ylf.activity.tool.MyLog;

public class ImageUtil {
	private static int sdk=0;
	/**
	 *	将字符串的字节数据转换为bitmap.
	 */
	public Bitmap getBitmapFromByte(String str) {  
		// getBytes uses the platform default charset. decodeByteArray returns null when the bytes
		// are not a supported image.
		byte[] temp=str.getBytes();
		Bitmap bitmap = null;  
		if (temp != null) {  
			bitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length);  
		}   
		return bitmap;  
	}
	
	// 设置页面图片为异步加载图片，未取到缓存时先显示默认资源图片
	@SuppressLint("NewApi")
	public static void initImage(final Context activity, Button imageView,int resource,String url) {
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		
		sdk = Build.VERSION.SDK_INT;
		
		Drawable cachedImage = asyncImageLoader.loadDrawable(url, imageView, new AsyncImageLoader.ImageCallback() {
					@SuppressLint("NewApi")
					@Override
					public void imageLoaded(Drawable imageDrawable, Button imageView, String imageUrl) {
						if (imageDrawable != null) {
							MyLog.w("Log", "异步下载图片回调函数,下载的图片有值");
							// setBackground exists only from API 16 (JELLY_BEAN), so older devices
							// use setBackgroundDrawable.
							if(sdk<Build.VERSION_CODES.JELLY_BEAN){
								imageView.setBackgroundDrawable(imageDrawable);
							}else{
								imageView.setBackground(imageDrawable);
							}
						} else {
							MyLog.w("Log", "异步下载图片回调函数,下载的图片无无无值");
						}
					}
				});
		if (cachedImage != null) {
			if(sdk<Build.VERSION_CODES.JELLY_BEAN){
				imageView.setBackgroundDrawable(cachedImage);
			}else{
				imageView.setBackground(cachedImage);
			}
		} else {
			if(sdk<Build.VERSION_CODES.JELLY_BEAN){
				// getDrawable throws Resources.NotFoundException if resource is not a valid
				// drawable id.
				imageView.setBackgroundDrawable(activity.getResources().getDrawable(resource));
			}else{
				imageView.setBackground(activity.getResources().getDrawable(resource));
			}
		}
	}
}
