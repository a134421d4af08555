package com.brivatra.share;

/** 应用编译配置 */
public final class BuildConfig {
	//----- Debug -----

	/** Debug模式, 非正式环境都设置为TRUE, 线上版本设置成FALSE */
	public final static boolean DEBUG = true;

}
