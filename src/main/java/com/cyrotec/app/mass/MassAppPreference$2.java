/*
 * Gson TypeToken for SplashAd, used by MassAppPreference.getSplashAd to give the target type when
 * parsing the stored JSON.
 */
package com.cyrotec.app.mass;

import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.mass.apiEntity.SplashAd;

class MassAppPreference$2 extends TypeToken<SplashAd> {
    final MassAppPreference massAppPreference;

    MassAppPreference$2(MassAppPreference massAppPreference) {
        super();
        this.massAppPreference = massAppPreference;
    }
}
