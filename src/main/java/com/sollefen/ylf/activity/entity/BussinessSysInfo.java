/*
 * Holds one business's detail record: eleven strings, a Bitmap picture and a leave string, all
 * filled by one positional constructor and exposed through getters and setters.
 */
package com.sollefen.ylf.activity.entity;

import android.graphics.Bitmap;

public class BussinessSysInfo {
	//详细信息
	private String id="";
	private String mc="";
	private String mcjc="";
	private String zy="";
	private String fw="";
	private String dh="";
	private String sj="";
	private String fzr="";
	private String qq="";
	private String dz="";
	private String bz="";
	/**
	 * Stored by reference, so the same Bitmap instance is shared with the caller that supplied it
	 * and with anyone who calls getPic.
	 */
	private Bitmap pic=null;
	private String leave="";
	
	
	/**
	 * The order of the thirteen arguments is id, mc, mcjc, zy, fw, dh, sj, fzr, qq, dz, bz, pic,
	 * leave; all but pic are Strings, so misordering them still compiles. A null argument replaces
	 * the "" default.
	 */
	public BussinessSysInfo( String id,String mc,String mcjc ,String zy,String fw,String dh,String sj,String fzr,String qq,String dz,String bz,Bitmap pic,String leave){
		this.id=id;
		this.mc=mc;
		this.mcjc=mcjc;
		this.zy=zy;
		this.fw=fw;
		this.dh=dh;
		this.sj=sj;
		this.fzr=fzr;
		this.qq=qq;
		this.dz=dz;
		this.bz=bz;
		this.pic=pic;
		this.leave=leave;
	}
	
	public String getLeave() {
		return leave;
	}

	public void setLeave(String leave) {
		this.leave = leave;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getMc() {
		return mc;
	}



	public void setMc(String mc) {
		this.mc = mc;
	}



	

	public String getZy() {
		return zy;
	}

	public void setZy(String zy) {
		this.zy = zy;
	}

	public String getFw() {
		return fw;
	}

	public void setFw(String fw) {
		this.fw = fw;
	}

	public String getDh() {
		return dh;
	}

	public void setDh(String dh) {
		this.dh = dh;
	}

	public String getSj() {
		return sj;
	}

	public void setSj(String sj) {
		this.sj = sj;
	}

	public String getFzr() {
		return fzr;
	}

	public void setFzr(String fzr) {
		this.fzr = fzr;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getDz() {
		return dz;
	}

	public void setDz(String dz) {
		this.dz = dz;
	}

	public Bitmap getPic() {
		return pic;
	}

	public void setPic(Bitmap pic) {
		this.pic = pic;
	}

	public String getMcjc() {
		return mcjc;
	}

	public void setMcjc(String mcjc) {
		this.mcjc = mcjc;
	}
}
