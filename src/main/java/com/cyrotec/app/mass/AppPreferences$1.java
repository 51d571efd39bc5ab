/*
 * Gson TypeToken that captures List of City, so its full parameterized type survives for
 * deserialization.
 */
package com.cyrotec.app.mass;

import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.location.entity.City;

import java.util.List;

class AppPreferences$1 extends TypeToken<List<City>> {
    final AppPreferences appPreferences;

    AppPreferences$1(AppPreferences appPreferences) {
        super();
        this.appPreferences = appPreferences;
    }
}
