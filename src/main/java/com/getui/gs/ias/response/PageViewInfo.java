/*
 * Parses a reply into a list of pageId and viewId pairs, using the same errno and result envelope
 * as the other parsers, with an array as the innermost data. Unlike alias parsing, a bad element
 * is skipped instead of failing the whole list.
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
public class PageViewInfo {

	private String pageId;
	private String viewId;

	private PageViewInfo() {
	}

	public static List parse(byte[] data) {
		AppMethodBeat.i(46319);
		try {
			JSONObject response = NBSJSONObjectInstrumentation.init(new String(data));
			if (response.has("errno") && response.getInt("errno") == 0 && response.has("data")) {
				JSONObject tmpData = response.getJSONObject("data");
				// There is no has("data") check here: a missing array makes getJSONArray throw,
				// and the outer catch turns that into null.
				if (tmpData.has("result") && tmpData.getInt("result") == 0) {
					List list = new ArrayList();
					String viewId, pageId;
					JSONArray ja = tmpData.getJSONArray("data");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonObject = (JSONObject) ja.get(i);
						PageViewInfo pageViewInfo = new PageViewInfo();
						// Both locals are reset for each element, so a value left from the
						// previous element cannot pass the emptiness check for this one.
						viewId = "";
						try {
							viewId = jsonObject.getString("viewId");
							pageViewInfo.setViewId(viewId);
						} catch (Exception e) {
							Logger2.log(e);
						}
						pageId = "";
						try {
							pageId = jsonObject.getString("pageId");
							pageViewInfo.setPageId(pageId);
						} catch (Exception e) {
							Logger2.log(e);
						}
						// For [{"pageId":"a","viewId":"v"},{"pageId":"b"}], only the first element
						// is kept.
						if (!TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(viewId)) {
							list.add(pageViewInfo);
						}
					}
					AppMethodBeat.o(46319);
					return list;
				}
			}
		} catch (Throwable t) {
			Logger2.logError(t);
		}
		AppMethodBeat.o(46319);
		return null;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}
}
