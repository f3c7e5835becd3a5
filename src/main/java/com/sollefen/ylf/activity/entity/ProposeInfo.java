package com.sollefen.ylf.activity.entity;

/**
 * Immutable suggestion record: the text and time of a suggestion, whether it was answered, and the
 * answer with its time. All are plain strings set through the constructor.
 */
public class ProposeInfo {
	private String nr="";//内容
	private String sj="";//时间
	private String sfhf="";//是否回复
	private String hfnr="";//回复内容
	private String hfsj="";//回复时间

	public ProposeInfo(String nr, String sj, String sfhf, String hfnr, String hfsj) {
		this.nr = nr;
		this.sj = sj;
		this.sfhf = sfhf;
		this.hfnr = hfnr;
		this.hfsj = hfsj;
	}

	public String getNr() {
		return nr;
	}

	public String getSj() {
		return sj;
	}

	public String getSfhf() {
		return sfhf;
	}

	public String getHfnr() {
		return hfnr;
	}

	public String getHfsj() {
		return hfsj;
	}
}
