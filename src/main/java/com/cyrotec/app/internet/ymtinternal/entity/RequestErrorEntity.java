/*
 * Base error record for a failed request: severity level, message, request URL and log id. level
 * is ERROR unless the four-argument constructor supplies one, and there level comes before logid.
 * JsonSyntaxEntity and ServerErrorEntity extend it.
 */
package com.cyrotec.app.internet.ymtinternal.entity;

public class RequestErrorEntity {
	public String level;
	public String msg;
	public String req_url;
	public String logid;

	public RequestErrorEntity(){
		level = "ERROR";
	}

	public RequestErrorEntity(String req_url, String msg, String logid) {
		this.msg = msg;
		this.req_url = req_url;
		this.level = "ERROR";
		this.logid = logid;
	}
    public RequestErrorEntity(String req_url,String msg, String level, String logid){
		this.msg = msg;
		this.req_url = req_url;
		this.level = level;
		this.logid = logid;
	}
}
