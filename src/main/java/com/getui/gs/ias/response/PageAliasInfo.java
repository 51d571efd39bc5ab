/*
 * Parses a reply into a list of page aliases, each with a pageId, an optional viewId and an alias.
 * The envelope matches the other parsers except that the innermost "data" is an array, and one
 * PageAliasInfo is built per element, in order.
 */
package com.getui.gs.ias.response;

import android.text.TextUtils;

import com.getui.gs.ias.device.Logger2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class PageAliasInfo {

	private String pageId;
	private String viewId;
	private String alias;

	private PageAliasInfo() {
	}

	/**
	 * Returns an empty list for an empty array. It returns null for a failed envelope, bad JSON, a
	 * non-object element, or an element without pageId or alias, and in that case entries already
	 * parsed are dropped.
	 */
	public static List parse(byte[] data) {
		AppMethodBeat.i(46320);
		try {
			JSONObject response = NBSJSONObjectInstrumentation.init(new String(data));
			if (response.has("errno") && response.getInt("errno") == 0
					&& response.has("data")) {
				JSONObject tmpData = response.getJSONObject("data");
				if (tmpData.has("result") && tmpData.getInt("result") == 0
						&& tmpData.has("data")) {
					List list = new ArrayList();
					JSONArray ja = tmpData.getJSONArray("data");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonObject = (JSONObject) ja.get(i);
						PageAliasInfo pageAliasInfo = new PageAliasInfo();
						pageAliasInfo.setPageId(jsonObject.getString("pageId"));
						// A missing viewId is caught here, so only this element loses it; an empty
						// one is not stored, leaving the field null.
						try {
							if (!TextUtils.isEmpty(jsonObject.getString("viewId"))) {
								pageAliasInfo.setViewId(jsonObject.getString("viewId"));
							}
						} catch (Exception e) {
							Logger2.logError(e);
						}
						pageAliasInfo.setAlias(jsonObject.getString("alias"));
						list.add(pageAliasInfo);
					}
					AppMethodBeat.o(46320);
					return list;
				}
			}
		} catch (Throwable t) {
			Logger2.logError(t);
		}
		AppMethodBeat.o(46320);
		return null;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getViewId() {
		AppMethodBeat.i(46321);
		// Null and empty both come back as "", so this getter never returns null.
		String s = TextUtils.isEmpty(viewId) ? "" : viewId;
		AppMethodBeat.o(46321);
		return s;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
