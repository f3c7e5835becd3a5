/*
 * Holds the app's custom push message permission name as a constant.
 */
package com.sollefen.ylf.activity;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.sollefen.ylf.activity.permission.JPUSH_MESSAGE";
	}
}
