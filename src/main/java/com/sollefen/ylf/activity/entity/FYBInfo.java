/*
 * Immutable ranking row that holds rank, nickname and score as strings, shown unchanged by
 * FYBAdapter.
 */
package com.sollefen.ylf.activity.entity;

public class FYBInfo {
	private String mc="";//名次
	private String nc="";//昵称
	private String jf="";//积分

	public FYBInfo(String mc, String nc, String jf) {
		this.mc = mc;
		this.nc = nc;
		this.jf = jf;
	}

	public String getMc() {
		return mc;
	}

	public String getNc() {
		return nc;
	}

	public String getJf() {
		return jf;
	}
}
