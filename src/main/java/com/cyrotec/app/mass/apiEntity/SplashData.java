/*
 * Holds one splash ad's id, image URL and local path, link and display flags.
 */
package com.cyrotec.app.mass.apiEntity;

public class SplashData {
	public int ad_id;
	public String img_url;
	public String img_local_path;
	public int track;
	public String url;
	public int is_outer_browser;
	public String attr;
}
