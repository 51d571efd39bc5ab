/*
 * Holds the server domain configuration: plain, dev and test variants of the base and app domains,
 * plus an auto re-auth flag, a proxy flag, an app type and a release type. It is built from a raw
 * resource id, whose text is read as one JSON object, or from a JSONObject with an explicit type.
 * Both routes fill fields through populateUsingJSONObject, which has Gson build a temporary
 * instance and copies its fields across. The two domain getters return the dev variant when the
 * app is in debug mode and that variant is set. Patchable methods ask PatchProxy first.
 */
package com.cyrotec.app.internet.ymtinternal.entity;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.log.APILog;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigEntity {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String domainTest;
	private String domainDev;
	private String domain;
	private String appDomainTest;
	private String appDomainDev;
	private String appDomain;
	private boolean autoReAuth;
	private Boolean proxy;
	/**
	 * Release type; populateUsingJSONObject never copies it, so each constructor sets it after
	 * loading.
	 */
	private int type = 0;
	private int appType;

	/**
	 * jsonString is a raw resource id; 0 skips loading. If the resource cannot be read or parsed,
	 * the fields keep their defaults, and type still comes from the app's release type.
	 */
	public ConfigEntity(int jsonString) {
		try {
			JSONObject jObj = loadDetailsFromFile(BaseYMTApp.getApp()
					.getResources(), jsonString);
			if (jObj != null) {
				populateUsingJSONObject(jObj);
			}
		} catch (JSONException e) {
			LocalLog.log(e);
			e.printStackTrace();
		}
		this.type = BaseYMTApp.getApp().getReleaseType();
	}

	/**
	 * Any failure, including a null jObj or a Gson parse error, is logged and rethrown as a
	 * RuntimeException, so no half-filled object is returned.
	 */
	public ConfigEntity(JSONObject jObj, int type) {
		try {
			populateUsingJSONObject(jObj);
		} catch (Throwable throwable) {
			LocalLog.log(throwable);
			throw new RuntimeException(throwable);
		}
		this.type = type;
	}

	public int getType() {
		return this.type;
	}

	public String getAppDomainTest() {
		return appDomainTest;
	}

	public void setAppDomainTest(String appDomainTest) {
		this.appDomainTest = appDomainTest;
	}

	public String getDomainTest() {
		return domainTest;
	}

	public void setDomainTest(String domainTest) {
		this.domainTest = domainTest;
	}

	public Boolean getProxy() {
		return proxy;
	}

	public void setProxy(Boolean proxy) {
		this.proxy = proxy;
	}

	public boolean isAutoReAuth() {
		return autoReAuth;
	}

	public void setAutoReAuth(boolean autoReAuth) {
		this.autoReAuth = autoReAuth;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public String getApp_domain() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,748,
				new Class[0], String.class);
		if(result.isSupported){
			return (String) result.result;
		}

		// Example: in a debug build with appDomainDev set, appDomainDev wins; in release, or when
		// appDomainDev is null, appDomain is returned, which may itself be null.
		if (BaseYMTApp.getApp().isDebug() && appDomainDev != null) {
			return appDomainDev;
		}
		return appDomain;
	}

	public void setApp_domain(String app_domain) {
		this.appDomain = app_domain;
	}

	public String getDomain() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
				false,749,new Class[0],String.class);
		if(result.isSupported){
			return (String) result.result;
		}

		// Same rule as getApp_domain: domainDev is used only in debug mode and only when non-null.
		if (BaseYMTApp.getApp().isDebug() && domainDev != null) {
			return domainDev;
		}
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * 从JSON对象中转换
	 */
	public void populateUsingJSONObject(JSONObject jobj) throws JSONException {
		if(PatchProxy.proxy(new Object[]{jobj},this,changeQuickRedirect,false,750,
				new Class[]{JSONObject.class},Void.TYPE).isSupported){
			return;
		}

		Gson gson = new Gson();

		// ConfigEntity has no no-argument constructor, so Gson creates the instance without
		// running any constructor, and the resource-loading one is not called again.
		ConfigEntity entity = gson.fromJson(jobj.toString(), ConfigEntity.class);

		if (entity == null) return;

		// The test variants are copied but neither domain getter reads them.
		this.domain = entity.domain;
		this.domainTest = entity.domainTest;
		this.domainDev = entity.domainDev;
		this.appDomain = entity.appDomain;
		this.appDomainDev = entity.appDomainDev;
		this.appDomainTest = entity.appDomainTest;
		this.appType = entity.appType;
		this.autoReAuth = entity.autoReAuth;
		this.proxy = entity.proxy;

	}

	private JSONObject loadDetailsFromFile(Resources res, int rawResContent) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{res,new Integer(rawResContent)},
				this,changeQuickRedirect,false,751,new Class[]{Resources.class,Integer.TYPE},JSONObject.class);
		if(result.isSupported){
			return (JSONObject) result.result;
		}

		JSONObject jsonObj = null;

		// Id 0 means no resource, so null is returned and the caller keeps its defaults.
		if (rawResContent == 0)
			return null;

		StringBuilder buf = new StringBuilder();
		InputStream json = res.openRawResource(rawResContent);
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(json));
			String line;
			// readLine drops line terminators, so lines are joined with nothing between them; JSON
			// still parses because newlines between tokens are only whitespace.
			while ((line = in.readLine()) != null) {
				buf.append(line);
			}
			jsonObj = new JSONObject(buf.toString());

		} catch (Resources.NotFoundException e) {
			LocalLog.log(e);
			APILog.logErrorAlias(APIManager.class.getName(), e.toString());
		} catch (FileNotFoundException e) {
			LocalLog.log(e);
			APILog.logErrorAlias(APIManager.class.getName(), e.toString());
		} catch (IOException e) {
			LocalLog.log(e);
			APILog.logErrorAlias(APIManager.class.getName(), e.toString());
		} catch (JSONException e) {
			LocalLog.log(e);
			APILog.logErrorAlias(APIManager.class.getName(), e.toString());
		} finally {
			// Closing the reader also closes the resource stream it wraps.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LocalLog.log(e);
					e.printStackTrace();
				}
			}
		}
		return jsonObj;
	}

}
