package com.cyrotec.app.internet.api;

import java.util.Map;

public interface IExtraParameter {
    /**
     *  implement this interface to supply extra http parameters.
     */
    Map<String, String> getExtraParameters();
}
