/*
 * Compile-time constants: two boolean switches, and string keys whose values equal their own
 * names. The keys come in data-version and database-version pairs for a general set, a QiXiu set
 * and a WuLiu set.
 */
package com.sollefen.ylf.activity.utils;

/**
 * 常量
 */
public class Constants {
	public static final boolean MYLOG_DEBUG = true;
	public static final boolean SAVE_UN_CATCH_EXCEPTION = false;

	public static final String ERROR_LOG_KEY = "ERROR_LOG_KEY";
	
	public static final String filePath="filePath";
	
	public static final String IsNewVersion="IsNewVersion";
	
	public static final String DATA_VERSION="DATA_VERSION";
	public static final String DATA_QIXIU_VERSION="DATA_QIXIU_VERSION";
	public static final String DATA_WULIU_VERSION="DATA_WULIU_VERSION";
	
	public static final String DB_VERSION="DB_VERSION";
	public static final String DB_QIXIU_VERSION="DB_QIXIU_VERSION";
	public static final String DB_WULIU_VERSION="DB_WULIU_VERSION";	
	
}
