/*
 * Exposes the SharedPreferences held by the BaseAppPreferences singleton.
 */
package com.cyrotec.app.dynamicload.pluginConnector;

import android.content.SharedPreferences;

import com.cyrotec.app.persistence.BaseAppPreferences;

public class PluginRefrences {

	public SharedPreferences getPreferences() {
		return BaseAppPreferences.getInstance().preferences;
	}

}
