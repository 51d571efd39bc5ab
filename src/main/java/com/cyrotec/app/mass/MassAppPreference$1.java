/*
 * Gson TypeToken capturing HashMap from Integer to SplashData, which
 * MassAppPreference.getSplashData passes to the parser to rebuild the map with typed values.
 */
package com.cyrotec.app.mass;

import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.mass.apiEntity.SplashData;

import java.util.HashMap;

class MassAppPreference$1 extends TypeToken<HashMap<Integer, SplashData>> {
    final MassAppPreference massAppPreference;

    MassAppPreference$1(MassAppPreference massAppPreference) {
        super();
        this.massAppPreference = massAppPreference;
    }
}
