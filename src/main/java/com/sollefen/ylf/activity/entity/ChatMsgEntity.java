/*
 * Mutable holder of one chat message. It is built either empty with defaults, meaning another
 * user's text message with an address avatar, and then filled by setters, or all at once by the
 * full constructor. ChatMsgViewAdapter reads it to pick the row side, content kind and avatar
 * source.
 */
package com.sollefen.ylf.activity.entity;

public class ChatMsgEntity {
	private String name="";//用户名称
	private String date="";//时间
	private String text="";//内容，图片时为地址或 Base64
	private boolean msgType=true;//true 别人的消息，false 自己的消息
	/**
	 * Compared as exact strings by the adapter, so a value such as " 1" falls to the Base64 route.
	 */
	private String isnotimg="0";//0 文字  1 图片地址  2 图片 Base64
	private String touxiang="";//头像
	private String headtype="0";//头像类型 0 地址  1 Base64
	private String khmc="";//公司名称

	public ChatMsgEntity() {
	}

	/**
	 * Nothing is checked here; null strings are stored as null.
	 */
	public ChatMsgEntity(String name, String date, String text, boolean msgType, String isnotimg, String touxiang, String headtype, String khmc) {
		this.name = name;
		this.date = date;
		this.text = text;
		this.msgType = msgType;
		this.isnotimg = isnotimg;
		this.touxiang = touxiang;
		this.headtype = headtype;
		this.khmc = khmc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}

	public String getIsnotimg() {
		return isnotimg;
	}

	public void setIsnotimg(String isnotimg) {
		this.isnotimg = isnotimg;
	}

	public String getTouxiang() {
		return touxiang;
	}

	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
	}

	public String getHeadtype() {
		return headtype;
	}

	public void setHeadtype(String headtype) {
		this.headtype = headtype;
	}

	public String getKhmc() {
		return khmc;
	}

	public void setKhmc(String khmc) {
		this.khmc = khmc;
	}
}
