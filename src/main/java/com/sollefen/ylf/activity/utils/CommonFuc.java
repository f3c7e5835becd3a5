/*
 * Static helpers that read the SIM subscriber id, build a non-cancelable loading dialog, format
 * the current time and check whether external storage is mounted.
 */
package com.sollefen.ylf.activity.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;

import com.sollefen.ylf.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonFuc {

	/**
	 * SIM 卡的 IMSI，取不到时为 ""
	 */
	public static String getSimImsi(Context context) {
		String imsi = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing permission, an absent SIM or a null service all end here as "".
		return imsi == null ? "" : imsi;
	}

	/**
	 * 加载中对话框
	 */
	public static Dialog createLoadingDialog(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(v);
		return loadingDialog;
	}

	/**
	 * 当前时间，年月日时分秒，按文本排序即按时间排序
	 */
	public static String getNowDateSFM() {
		// The 24-hour HH pattern keeps afternoon times after morning ones, e.g. 13:05:00 sorts
		// after 09:30:00.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static boolean isHasSdcard() {
		// A read-only mount reports a different state and so counts as no card.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
