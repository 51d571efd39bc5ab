/*
 * Turns an exception into text: its toString line, then each of its own stack frames on a new line
 * after "\r\n\t".
 */
package com.cyrotec.app.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ExceptionUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static String stackTraceToString(Exception e) {
		AppMethodBeat.i(77824);
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, null, changeQuickRedirect, true, 2581, new Class[]{Exception.class}, String.class);
		if (proxyResult.isSupported) {
			String patched = (String) proxyResult.result;
			AppMethodBeat.o(77824);
			return patched;
		}
		StringBuilder stackTraceBuilder = new StringBuilder();
		if (e != null) {
			stackTraceBuilder.append(e.toString());
			for (StackTraceElement ste : e.getStackTrace()) {
				stackTraceBuilder.append("\r\n\t").append(ste);
			}
		}
		// Only an empty builder returns null, which happens for a null e or one whose text and
		// frames are both empty; causes are never appended.
		if (stackTraceBuilder.length() == 0) {
			AppMethodBeat.o(77824);
			return null;
		}
		String trace = stackTraceBuilder.toString();
		AppMethodBeat.o(77824);
		return trace;
	}
}
