/*
 * Holds one business list entry as six strings: id, name, jx, businessid, type and xingji, set
 * together in the constructor and read or replaced through getters and setters.
 */
package com.sollefen.ylf.activity.entity;

public class BusinessInfo {
	/**
	 * The only constructor assigns every field, so these "" defaults are always overwritten, and a
	 * null argument stays null.
	 */
	private String id="";
	private String name="";
	private String jx="";
	private String businessid="";
	private String type="";
	private String xingji="";

	/**
	 * The argument named business is stored in businessid; arguments are positional and all
	 * Strings, so the compiler cannot catch a swap.
	 */
	public BusinessInfo(String id, String name, String jx,String business,String type,String xingji) {
		this.id = id;
		this.name = name;
		this.jx = jx;
		this.businessid=business;
		this.type=type;
		this.xingji=xingji;	  
	}
	public String getXingji() {
		return xingji;
	}
	public void setXingji(String xingji) {
		this.xingji = xingji;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJx() {
		return jx;
	}

	public void setJx(String jx) {
		this.jx = jx;
	}
	public String getBusinessid() {
		return businessid;
	}

	public void setBusinessid(String businessid) {
		this.businessid = businessid;
	}

}
