package com.cyrotec.app.internet.api;

import java.util.Map;

/**
    *  implement this interface to supply extra http headers.
 */
public interface IExtraHeader {
    Map<String, String> getExtraHeader();
}
