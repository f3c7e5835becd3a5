package com.sollefen.ylf.activity.entity;

/**
 * Immutable brand or category entry with an id, a display name and a merchant count kept as text,
 * which PinPaiTypeAdapter shows as given.
 */
public class PinPaiTypeInfo {
	private String id="";
	private String name="";
	private String num="";

	public PinPaiTypeInfo(String id, String name, String num) {
		this.id = id;
		this.name = name;
		this.num = num;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}
}
