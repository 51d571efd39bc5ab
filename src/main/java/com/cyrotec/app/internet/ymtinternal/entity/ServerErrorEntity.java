/*
 * Error record for a server-side failure that adds the server's numeric code; both constructors
 * leave level at ERROR.
 */
package com.cyrotec.app.internet.ymtinternal.entity;

public class ServerErrorEntity extends RequestErrorEntity{
	public int code;
	public ServerErrorEntity(){
		super();
	}
	public ServerErrorEntity(String req_url,String level,String msg,String logid, int code){
		super(req_url,msg,logid);
		this.code = code;
	}

}
