package com.sollefen.ylf.activity.entity;

/**
 * Immutable profile record of twelve string fields covering region, user and company names, phone
 * numbers, address, business scope, contact person, e-mail, located address and a Base64 avatar.
 * All are given in one constructor call and read through getters.
 */
public class UserInfo {
	private String ssx="";//省市县
	private String yhmc="";//用户名称
	private String sjh="";//手机号
	private String khmc="";//客户（公司）名称
	private String dz="";//地址
	private String jyfw="";//经营范围
	private String fzr="";//负责人
	private String dh="";//电话
	private String qq="";
	private String yx="";//邮箱
	private String gps="";//定位地址
	private String img="";//头像 Base64

	/**
	 * All parameters are positional strings of one type, so swapping two, say sjh and dh, still
	 * compiles; the order matches the field order above.
	 */
	public UserInfo(String ssx, String yhmc, String sjh, String khmc, String dz, String jyfw, String fzr, String dh, String qq, String yx,
			String gps, String img) {
		this.ssx = ssx;
		this.yhmc = yhmc;
		this.sjh = sjh;
		this.khmc = khmc;
		this.dz = dz;
		this.jyfw = jyfw;
		this.fzr = fzr;
		this.dh = dh;
		this.qq = qq;
		this.yx = yx;
		this.gps = gps;
		this.img = img;
	}

	public String getSsx() {
		return ssx;
	}

	public String getYhmc() {
		return yhmc;
	}

	public String getSjh() {
		return sjh;
	}

	public String getKhmc() {
		return khmc;
	}

	public String getDz() {
		return dz;
	}

	public String getJyfw() {
		return jyfw;
	}

	public String getFzr() {
		return fzr;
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

	public String getGps() {
		return gps;
	}

	public String getImg() {
		return img;
	}
}
