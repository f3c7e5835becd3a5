package com.sollefen.ylf.activity.entity;

/**
 * Immutable pair of a help entry's title and content text, set once in the constructor.
 */
public class HelpInfo {
	private String title="";
	private String content="";

	public HelpInfo(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
