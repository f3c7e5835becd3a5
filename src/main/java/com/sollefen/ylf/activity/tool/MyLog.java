/*
 * Writes a warning log line only when Constants.MYLOG_DEBUG is true, and drops it otherwise.
 */
package com.sollefen.ylf.activity.tool;

import android.util.Log;

import com.sollefen.ylf.activity.utils.Constants;

public class MyLog {

	public static void w(String tag, String msg) {
		if (Constants.MYLOG_DEBUG) {
			Log.w(tag, msg);
		}
	}
}
