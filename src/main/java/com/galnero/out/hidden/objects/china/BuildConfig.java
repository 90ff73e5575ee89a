package com.galnero.out.hidden.objects.china;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.galnero.out.hidden.objects.jrtt";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "topon";
	public static final int VERSION_CODE = 20001;
	public static final String VERSION_NAME = "2.0.0";
	public static final String SDKX_PLUGIN_VERSION = "1.22.11";
	public static final boolean IS_DEBUG = false;
}
