/*
 * Parses an upload reply string into the outer errno and errmsg plus, on success, an inner status
 * block. The constructor never throws; on bad input it logs and keeps whatever fields were already
 * read.
 */
package com.getui.gs.ias.response;

import com.getui.gs.ias.device.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class PageEventUploadResponse extends OuterCommonResponse {

    private InnerCommonResponse data;

    public PageEventUploadResponse(String resp) {
        AppMethodBeat.i(46324);
        try {
            JSONObject jsonObject = new JSONObject(resp);
            if (jsonObject.has("errno")) {
                errno = jsonObject.getInt("errno");
            }
            if (jsonObject.has("errmsg")) {
                errmsg = jsonObject.getString("errmsg");
            }
            // errno starts at 0, so a reply without an errno is treated as success and its data is
            // still read; in every other case data stays null.
            if (errno == 0 && jsonObject.has("data")) {
                data = new InnerCommonResponse();
                JSONObject d = jsonObject.getJSONObject("data");
                if (d.has("errno")) {
                    data.setErrno(d.getInt("errno"));
                }
                if (d.has("errmsg")) {
                    data.setErrmsg(d.getString("errmsg"));
                }
                if (d.has("cost")) {
                    data.setCost(d.getString("cost"));
                }
                if (d.has("result")) {
                    data.setResult(d.getInt("result"));
                }
            }
        } catch (Throwable t) {
            Logger2.logError(t);
        }
        AppMethodBeat.o(46324);
    }

    public InnerCommonResponse getData() {
        return data;
    }

    /**
     * Shows only the inner block; the outer errno and errmsg do not appear.
     */
    @Override
    public String toString() {
        AppMethodBeat.i(46325);
        String s = "PageEventUploadResponse{" +
                "data=" + data +
                '}';
        AppMethodBeat.o(46325);
        return s;
    }
}
