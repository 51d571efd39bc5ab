/*
 * Holds the settings of one API request: path, domain, authentication and post types, response
 * class name, extra type and encode codes, and Boolean flags for background, HTTPS, update, cache,
 * mock and gzip. Both populate methods turn JSON into a temporary ApiEntity with Gson and copy
 * every field from it onto this object. Before doing anything, each one asks PatchProxy whether a
 * patch handles the call, and returns at once if so. path and postType are volatile, so a value
 * one thread writes is seen by readers on other threads.
 */
package com.cyrotec.app.internet.ymtinternal.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.IAPIObject;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiEntity implements IAPIObject, Serializable {
	/**
	 * Static hook passed to each PatchProxy.proxy call; Gson skips static fields, so JSON never
	 * sets it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final long serialVersionUID = -6327879768178357618L;
	private volatile String path;// 请求路径
	/**
	 * The flag fields are boxed Boolean, so a key missing from the JSON leaves them null and
	 * callers that unbox them must handle null.
	 */
	private Boolean background;// 是否在后台运行
	private String domain;
	private int authenticationType;
	private volatile int postType;
	private String responseClass;
	private Boolean useHttps;
	private Boolean update;
	private Boolean useCache;
	private Boolean mock;
	/**
	 * xType has no accessor; it is set only by direct access or by the populate methods.
	 */
	public int xType;
	public int xEncode;
	private Boolean gzip;//接口数据压缩字段

	public ApiEntity(String path) {
		this.path = path;
	}

	public ApiEntity() {
	}

	public Boolean getMock() {
		return mock;
	}

	public void setMock(Boolean mock) {
		this.mock = mock;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Boolean getBackground() {
		return background;
	}

	public void setBackground(Boolean background) {
		this.background = background;
	}

	public Boolean getUseCache() {
		return useCache;
	}

	public void setUseCache(Boolean useCache) {
		this.useCache = useCache;
	}

	public int getAuthenticationType() {
		return authenticationType;
	}

	public void setAuthenticationType(int authenticationType) {
		this.authenticationType = authenticationType;
	}

	public int getPostType() {
		return this.postType;
	}

	public void setPostType(int i) {
		this.postType = i;
	}

	public Boolean getUseHttps() {
		return this.useHttps;
	}

	public void setUseHttps(Boolean useHttps) {
		this.useHttps = useHttps;
	}

	public Boolean getUpdate() {
		return update;
	}

	public void setUpdate(Boolean update) {
		this.update = update;
	}

	public String getResponseClass() {
		return responseClass;
	}

	public void setResponseClass(String responseClass) {
		this.responseClass = responseClass;
	}

	public int getxEncode() {
		return xEncode;
	}

	public void setxEncode(int xEncode) {
		this.xEncode = xEncode;
	}

	public Boolean getGzip() {
		return gzip;
	}

	public void setGzip(Boolean gzip) {
		this.gzip = gzip;
	}

	/**
	 * 从JSON对象中转换
	 */
	@Override
	public void populateUsingJSONObject(JSONObject jobj)
			throws JSONException, JsonSyntaxException {
		if(PatchProxy.proxy(new Object[]{jobj},this,changeQuickRedirect,
				false,746,new Class[]{JSONObject.class},Void.TYPE).isSupported){
			return;
		}

		Gson gson = new Gson();
		// Gson matches JSON keys to field names; absent keys give null Booleans and 0 ints, and
		// those defaults still overwrite this object's current values below.
		ApiEntity entity = gson.fromJson(jobj.toString(), ApiEntity.class);
		// Every parsed field replaces the current one, so populating is a full reset, not a merge.
		this.path = entity.path;
		this.domain = entity.domain;
		this.xType = entity.xType;
		this.background = entity.background;
		this.authenticationType = entity.authenticationType;
		this.postType = entity.postType;
		this.responseClass = entity.responseClass;
		this.update = entity.update;
		this.useCache = entity.useCache;
		this.useHttps = entity.useHttps;
		this.mock = entity.mock;
		this.xEncode = entity.xEncode;
		this.gzip = entity.gzip;
	}

	public void populateUsingString(String jobStr){
		if (PatchProxy.proxy(new Object[]{jobStr}, this, changeQuickRedirect,
				false,747, new Class[]{String.class}, Void.TYPE).isSupported){
			return;
		}

		Gson gson = new Gson();
		// jobStr must be the text of a JSON object; malformed text makes Gson throw
		// JsonSyntaxException before any field changes.
		ApiEntity entity = gson.fromJson(jobStr, ApiEntity.class);
		this.path = entity.path;
		this.domain = entity.domain;
		this.xType = entity.xType;
		this.background = entity.background;
		this.authenticationType = entity.authenticationType;
		this.postType = entity.postType;
		this.responseClass = entity.responseClass;
		this.update = entity.update;
		this.useCache = entity.useCache;
		this.useHttps = entity.useHttps;
		this.mock = entity.mock;
		this.xEncode = entity.xEncode;
		this.gzip = entity.gzip;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		return null;
	}



}
