/*
 * Describes one HTTP request: URL, headers, form parameters, an optional body and a content type
 * that starts as form-urlencoded. Parameters live in a map that is recreated on write and treated
 * as empty on read if it is null. Hashing and equality rest on the URL and the "id" parameter,
 * with equals also comparing the body, so two requests to the same URL with the same id and body
 * match even when other headers or parameters differ.
 */
package com.alipay.deviceid.module.net;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public final class HttpRequest extends HttpTask
{

    public HttpRequest(String s)
    {
        AppMethodBeat.i(38167);
        url = s;
        headers = new ArrayList<>();
        params = new HashMap<>();
        contentType = "application/x-www-form-urlencoded";
        AppMethodBeat.o(38167);
    }

    public final void addHeader(Header header)
    {
        AppMethodBeat.i(38168);
        headers.add(header);
        AppMethodBeat.o(38168);
    }

    public final void addParam(String s, String s1)
    {
        AppMethodBeat.i(38169);
        if (params == null)
            params = new HashMap<>();
        params.put(s, s1);
        AppMethodBeat.o(38169);
        return;
    }

    public final String getParam(String s)
    {
        AppMethodBeat.i(38170);
        if (params == null)
        {
            AppMethodBeat.o(38170);
            return null;
        } else
        {
            String s1 = (String)params.get(s);
            AppMethodBeat.o(38170);
            return s1;
        }
    }

    @Override
    public final String toString()
    {
        AppMethodBeat.i(38171);
        String s = String.format("Url : %s,HttpHeader: %s", new Object[] {
            url, headers
        });
        AppMethodBeat.o(38171);
        return s;
    }

    @Override
    public final int hashCode()
    {
        AppMethodBeat.i(38172);
        int i;
        // Starts from 1, or id.hashCode()+31 when an id is present, then folds in the URL; e.g. no
        // id and a null URL gives 1*31+0 = 31. Equal requests share URL and id, so they get equal
        // hashes; leaving the body out only makes unequal requests collide more often.
        if (params != null && params.containsKey("id"))
            i = ((String)params.get("id")).hashCode() + 31;
        else
            i = 1;
        int j = i * 31 + (url != null ? url.hashCode() : 0);
        AppMethodBeat.o(38172);
        return j;
    }

    @Override
    public final boolean equals(Object obj)
    {
        AppMethodBeat.i(38173);
        if (this == obj)
        {
            AppMethodBeat.o(38173);
            return true;
        }
        if (obj == null)
        {
            AppMethodBeat.o(38173);
            return false;
        }
        if (getClass() != obj.getClass())
        {
            AppMethodBeat.o(38173);
            return false;
        }
        HttpRequest httprequest = (HttpRequest)obj;
        // Arrays use Object.equals, which is reference identity, so separate byte arrays with the
        // same contents count as different bodies.
        if (body == null)
        {
            if (httprequest.body != null)
            {
                AppMethodBeat.o(38173);
                return false;
            }
        } else
        if (!body.equals(httprequest.body))
        {
            AppMethodBeat.o(38173);
            return false;
        }
        if (url == null)
        {
            if (httprequest.url != null)
            {
                AppMethodBeat.o(38173);
                return false;
            }
        } else
        if (!url.equals(httprequest.url))
        {
            AppMethodBeat.o(38173);
            return false;
        }
        String id = idParam();
        String otherId = httprequest.idParam();
        // Two missing ids match, while a missing id never matches a present one.
        if (id == null ? otherId != null : !id.equals(otherId))
        {
            AppMethodBeat.o(38173);
            return false;
        }
        AppMethodBeat.o(38173);
        return true;
    }

    private String idParam()
    {
        return params != null ? params.get("id") : null;
    }

    byte body[];
    String contentType;
    ArrayList<Header> headers;
    boolean enabled;
    private Map<String, String> params;
    String url;
}
