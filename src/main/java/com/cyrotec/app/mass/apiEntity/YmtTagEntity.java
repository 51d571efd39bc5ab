/*
 * Describes a display tag with short and full names, colors, icons and a link; getNameFull falls
 * back to the short name.
 */
package com.cyrotec.app.mass.apiEntity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class YmtTagEntity {
	public static ChangeQuickRedirect changeQuickRedirect;
	public String name_short = "";
	private String name_full = "";
	public String desc = "";
	/**
	 * These default colors stay in effect until the fields are overwritten.
	 */
	public String color = "#ffffff";
	public String bg = "#00ac8b";
	public String icon = "";
	public String icon_full = "";
	public String unauth_bg; //未认证背景
	public String title;
	public String big_icon;//大图标
	public String unauth_big_icon;//未认证大图标
	public String target_url;
	public int type_id;
	public int group_id;


	public String getNameFull() {
		AppMethodBeat.i(25963);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1299, new Class[]{}, String.class);
		if (result.isSupported) {
			String proxied = (String) result.result;
			AppMethodBeat.o(25963);
			return proxied;
		}

		// TextUtils.isEmpty treats null and "" alike, so name_full "" with name_short "Fresh"
		// returns "Fresh"; if both are empty, name_short is returned as it is.
		String nameFull = TextUtils.isEmpty(name_full) ? name_short : name_full;
		AppMethodBeat.o(25963);
		return nameFull;
	}
}
