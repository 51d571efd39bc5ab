package com.cyrotec.app.internet.ymtinternal.entity;

public class Param {
	public byte[] data;
	public String content = "";

	/**
	 * 构造函数
	 * @param data 数据
	 * @param content 传入的参数
	 */
	public Param(byte[] data,final String content){
		this.data = data;
		this.content = content;
	}

	/**
	 * 构造函数
	 * @param content 传入的参数
	 */
	public Param(final String content){
		// Text-only parameter, so data stays null.
		this(null,content);
	}

	public Param(){}
}
