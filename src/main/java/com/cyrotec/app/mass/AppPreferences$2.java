/*
 * Gson TypeToken that captures List of String, so getType returns the full parameterized type.
 */
package com.cyrotec.app.mass;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class AppPreferences$2 extends TypeToken<List<String>> {
    final AppPreferences appPreferences;

    AppPreferences$2(AppPreferences appPreferences) {
        super();
        this.appPreferences = appPreferences;
    }
}
