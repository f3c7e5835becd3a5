/*
 * Holds read-only details for an about screen: an icon bitmap plus contact and legal texts. All
 * values are set once through the constructor and read through getters.
 */
package com.sollefen.ylf.activity.entity;

import android.graphics.Bitmap;

public class AboutInfo {
	private Bitmap pic=null;//图标
	private String nr="";//简介
	private String bq="";//版权
	private String sj="";//有效期
	private String lxr="";//联系人
	private String dh="";//电话
	private String qq="";
	private String yx="";//邮箱
	private String wz="";//网址

	/**
	 * Arguments replace the "" and null defaults exactly as given, so passing null makes the
	 * matching getter return null.
	 */
	public AboutInfo(Bitmap pic, String nr, String bq, String sj, String lxr, String dh, String qq, String yx, String wz) {
		this.pic = pic;
		this.nr = nr;
		this.bq = bq;
		this.sj = sj;
		this.lxr = lxr;
		this.dh = dh;
		this.qq = qq;
		this.yx = yx;
		this.wz = wz;
	}

	public Bitmap getPic() {
		return pic;
	}

	public String getNr() {
		return nr;
	}

	public String getBq() {
		return bq;
	}

	public String getSj() {
		return sj;
	}

	public String getLxr() {
		return lxr;
	}

	public String getDh() {
		return dh;
	}

	public String getQq() {
		return qq;
	}

	public String getYx() {
		return yx;
	}

	public String getWz() {
		return wz;
	}
}
