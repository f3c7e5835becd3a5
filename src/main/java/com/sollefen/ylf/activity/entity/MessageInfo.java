package com.sollefen.ylf.activity.entity;

/**
 * Immutable message record built from id, title, time and content strings, with getters for the
 * id, title and time.
 */
public class MessageInfo {
	private String id="";
	private String title="";
	private String time="";
	private String content="";

	public MessageInfo(String id, String title, String time, String content) {
		this.id = id;
		this.title = title;
		this.time = time;
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}
}
