/*
 * Holds two button id and name pairs for one page, all set in the constructor and changeable
 * through setters.
 */
package com.sollefen.ylf.activity.entity;

public class OnePageInfo {
	private String butId1="";
	private String butName1="";
	private String butId2="";
	private String butName2="";

	/**
	 * The arguments come in id-then-name order for button 1, then for button 2; all are Strings,
	 * so swapping an id with a name still compiles.
	 */
	public OnePageInfo(String butId1, String butName1, String butId2,String butName2) {
		this.butId1 = butId1;
		this.butName1 = butName1;
		this.butId2 = butId2;
		this.butName2 = butName2;
	}

	public String getButId1() {
		return butId1;
	}

	public void setButId1(String butId1) {
		this.butId1 = butId1;
	}

	public String getButName1() {
		return butName1;
	}

	public void setButName1(String butName1) {
		this.butName1 = butName1;
	}

	public String getButId2() {
		return butId2;
	}

	public void setButId2(String butId2) {
		this.butId2 = butId2;
	}

	public String getButName2() {
		return butName2;
	}

	public void setButName2(String butName2) {
		this.butName2 = butName2;
	}

}
