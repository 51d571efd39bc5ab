/*
 * One trace event, serialized by Gson under single-letter keys. appVersion and deviceInfo are
 * copied from Trace's static fields when the object is built, which also loads Trace first.
 */
package com.cyrotec.app.log.trace;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TraceEntity implements Serializable {
	// serialized keys as the log backend receives them
	@SerializedName("e")
	private String appVersion = Trace.appVersion;
	@SerializedName("f")
	private Object deviceInfo = Trace.deviceInfo;
	@SerializedName("a")
	private String location;
	@SerializedName("b")
	private String level;
	@SerializedName("d")
	private String message;
	@SerializedName("c")
	private String detail;

	/**
	 * detail stays null here, so its key "c" is left out of the JSON.
	 */
	public TraceEntity(String location, String level, String message) {
		this.location = location;
		this.level = level;
		this.message = message;
	}

	public TraceEntity(String location, String level, String message, String detail) {
		this.location = location;
		this.level = level;
		this.message = message;
		this.detail = detail;
	}
}
