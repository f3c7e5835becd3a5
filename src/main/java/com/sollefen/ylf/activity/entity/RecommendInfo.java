package com.sollefen.ylf.activity.entity;

import android.graphics.Bitmap;

/**
 * Immutable recommended entry of an id, a picture bitmap and a star value kept as text, so any
 * numeric reading is left to the code that shows it.
 */
public class RecommendInfo {
	private String id="";
	private Bitmap bitmap=null;
	private String xingji="";

	public RecommendInfo(String id, Bitmap bitmap, String xingji) {
		this.id = id;
		this.bitmap = bitmap;
		this.xingji = xingji;
	}

	public String getId() {
		return id;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getXingji() {
		return xingji;
	}
}
