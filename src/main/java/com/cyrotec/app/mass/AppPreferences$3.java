/*
 * Gson TypeToken for City; the constructor only stores the preferences object that created it.
 */
package com.cyrotec.app.mass;

import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.location.entity.City;

class AppPreferences$3 extends TypeToken<City> {
    final AppPreferences appPreferences;

    AppPreferences$3(AppPreferences appPreferences) {
        super();
        this.appPreferences = appPreferences;
    }
}
