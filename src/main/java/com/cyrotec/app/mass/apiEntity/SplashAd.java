/*
 * Splash ad payload: materials keyed by string, the ids to show, and the set of available ids.
 */
package com.cyrotec.app.mass.apiEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SplashAd {
	public HashMap<String, SplashData> ad_materials;
	public List<Integer> show_ad_ids;
	public HashSet<Integer> avai_ads;
}
