/*
 * Reads and writes string settings in one private SharedPreferences file named by NAME, which both
 * methods open on each call.
 */
package com.sollefen.ylf.activity.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
	private static final String NAME = "ylf_config";

	/**
	 * 读取配置，未保存过时为 ""
	 */
	public static String getPreferences(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void save(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously before returning, so a following getPreferences sees the new
		// value.
		editor.commit();
	}
}
