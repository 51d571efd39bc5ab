/*
 * Error record for a response whose JSON could not be parsed, with the raw text kept in json; the
 * constructors leave level at ERROR.
 */
package com.cyrotec.app.internet.ymtinternal.entity;

public class JsonSyntaxEntity extends RequestErrorEntity{
	public String json = "";

	public JsonSyntaxEntity(){
		super();
	}

	public JsonSyntaxEntity(String req_url,String level,String msg,String logid){
		super(req_url,msg,logid);
	}

}
