/*
 * Carries one version number per resource configured at startup, such as splash, categories, banks
 * and tags, plus a string version for the webview resource cache; each number is 0 until assigned.
 */
package com.cyrotec.app.mass.apiEntity;

public class UpdateConfigStartupEntity {
	/**
	 * 启动界面的version
	 */
	public long splash_version;

	/**
	 * 类目结构的version
	 */
	public long category_version;

	public long copywriter_version;

	public long wholesale_market_version;

	public long class_version;

	public long universal_config_version; //通用配置

	public long bank_version;

	public long ymt_tags_config_version;

	public long seller_main_page;

	public long buyer_main_page;

	public long comment_questions_version;//评论问题version

	public long product_version;

	public String webview_resource_cache_version; //webview资源缓存version

}
