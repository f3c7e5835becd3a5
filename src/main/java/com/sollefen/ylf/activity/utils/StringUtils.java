package com.sollefen.ylf.activity.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null, "" and text made only of blanks, tabs and line breaks count as empty.
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	public static boolean isNotEmpty(String input) {
		return !isEmpty(input);
	}

	/**
	 * 去掉所有空格、制表符和换行
	 */
	public static String getStringNoBlank(String str) {
		return str == null ? "" : str.replaceAll("\\s", "");
	}
}
