/*
 * Holds one user action record as seven strings: id, user type, time, phone number, business type
 * and two business description fields, set in one constructor and read or changed through getters
 * and setters.
 */
package com.sollefen.ylf.activity.entity;

public class UserActionInfo {
	private String id="";
	private String Usertype="";
	private String time="";
	private String phonenumber="";
	private String bussinesstype="";
	private String business_mini="";
	private String major_business="";
	
	/**
	 * The parameter Usertyp goes into the field Usertype; all seven arguments are positional
	 * Strings, and a null replaces the "" default.
	 */
	public UserActionInfo(String id,String Usertyp,String time,String phonenumber,String bussinesstype,String business_mini,String major_business ) {
		this.id = id;
  
		this.Usertype=Usertyp;
		this.time=time;
		this.phonenumber=phonenumber;
		this.bussinesstype=bussinesstype;
		this.business_mini=business_mini;
		this.major_business=major_business;
		
	}
	
	
	public String getPhonenumber() {
		return phonenumber;
	}


	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}


	public String getBussinesstype() {
		return bussinesstype;
	}


	public void setBussinesstype(String bussinesstype) {
		this.bussinesstype = bussinesstype;
	}


	public String getBusiness_mini() {
		return business_mini;
	}


	public void setBusiness_mini(String business_mini) {
		this.business_mini = business_mini;
	}


	public String getMajor_business() {
		return major_business;
	}


	public void setMajor_business(String major_business) {
		this.major_business = major_business;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getUsertype() {
		return Usertype;
	}


	/**
	 * No "this." is needed because the parameter usertype differs in case from the field Usertype,
	 * and Java names are case-sensitive; renaming the parameter to match the field would turn this
	 * line into a self-assignment.
	 */
	public void setUsertype(String usertype) {
		Usertype = usertype;
	}


	public String getTime() {
		return time;
	}


	public void setTime(String time) {
		this.time = time;
	}


}
