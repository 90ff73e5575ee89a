/*
 * Application subclass that configures the platform SDKs and registers the in-app products when
 * the process starts. The product catalogue is built into two arrays when the object is
 * constructed, and registerProducts hands them to the billing manager at the end of onCreate.
 * onCreate runs a fixed sequence: startup initializer, base framework setup, ad adapter and SDK
 * flags, SDK init, then debug console switches and product registration. attachBaseContext adds
 * MultiDex support before any of that runs.
 */
package com.galnero.out.hidden.objects.china;

import android.content.Context;

import androidx.multidex.MultiDex;

import sdkx.ads.SdkXAdapter;

import com.ixtafen.lib.ad.IxtafenAd;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.BillingManager;
import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.sdk.IxtafenSdk;
import com.ixtafen.sdkx.SdkxKt;
import com.ixtafen.tj.findsister.FindSisterApp;
import com.tjbaobao.framework.base.BaseApplication;

import sdk.SdkHolder;

import startup.AppInitializer;

public final class ChainaApplication extends FindSisterApp {
	/**
	 * Fifteen consumable entries, filled in during construction before any lifecycle callback;
	 * createProduct needs no Context, so building them this early works.
	 */
	public final ProductConfig[] consumables = {
			createProduct("inapp-consumable", "inapp_find_1_cn", 1200, "5个放大镜"),
			createProduct("inapp-consumable", "inapp_find_3", 1800, "10个放大镜"),
			createProduct("inapp-consumable", "inapp_find_2_2", 2800, "20个放大镜"),
			createProduct("inapp-consumable", "inapp_find_4", 5800, "50个放大镜"),
			createProduct("inapp-consumable", "inapp_gift_once", 1200, "5个放大镜+5个加时器"),
			createProduct("inapp-consumable", "inapp_sale_cn", 4800, "豪华免广礼包"),
			createProduct("inapp-consumable", "inapp_scanner_10", 3800, "10个扫描仪"),
			createProduct("inapp-consumable", "inapp_scanner_20_cn", 5800, "20个扫描仪"),
			createProduct("inapp-consumable", "inapp_scanner_50_cn", 12800, "50个扫描仪"),
			createProduct("inapp-consumable", "inapp_time_1_cn", 1200, "5个加时器"),
			createProduct("inapp-consumable", "inapp_time_3_cn", 1800, "10个加时器"),
			createProduct("inapp-consumable", "inapp_time_2_2", 2800, "20个加时器"),
			createProduct("inapp-consumable", "inapp_time_4", 5800, "50个加时器"),
			createProduct("inapp-consumable", "inapp_weekly_1", 1200, "周卡：每天可获取5个放大镜"),
			createProduct("inapp-consumable", "inapp_gift_time", 1200, "特惠限时礼包")
	};

	/**
	 * Four non-consumable entries, registered only after all the consumables.
	 */
	public final ProductConfig[] nonConsumables = {
			createProduct("inapp-non-consumable", "inapp_infinite_glass", 7800, "无限使用放大镜+永久去除（插屏）广告"),
			createProduct("inapp-non-consumable", "inapp_infinite_glass_only", 5800, "无限放大镜"),
			createProduct("inapp-non-consumable", "noads_cn", 1200, "免广告礼包"),
			createProduct("inapp-non-consumable", "vip", 1200, "解锁全部特殊关卡")
	};

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed after super.attachBaseContext so the base context is attached first, and
		// before onCreate so classes in secondary dex files can load.
		MultiDex.install(base);
	}

	/**
	 * Consumables are registered first, then non-consumables, and each config is passed to
	 * BillingManager.addProduct once.
	 */
	public final void registerProducts() {
		ProductConfig[] consumableConfigs = this.consumables;
		int length = consumableConfigs.length;
		for (int i = 0; i < length; i++) {
			BillingManager.addProduct(consumableConfigs[i]);
		}
		ProductConfig[] nonConsumableConfigs = this.nonConsumables;
		int length2 = nonConsumableConfigs.length;
		for (int j = 0; j < length2; j++) {
			BillingManager.addProduct(nonConsumableConfigs[j]);
		}
	}

	/**
	 * Builds an unregistered config, and nothing reaches billing until registerProducts runs. For
	 * example, createProduct("inapp-non-consumable", "vip", 1200, ...) yields a non-consumable
	 * config with price 1200.
	 */
	public final ProductConfig createProduct(String type, String code, int price, String title) {
		ProductConfig productConfig = new ProductConfig();
		productConfig.setCode(code);
		productConfig.setPrice(price);
		productConfig.setTitle(title);
		productConfig.setType(type);
		return productConfig;
	}

	@Override
	public void onCreate() {
		// Runs before super.onCreate, so the startup initializer is in place before the parent
		// application's own setup.
		AppInitializer.init(this);
		super.onCreate();
		// Set before BaseApplication.init so the flag is already in place when init runs.
		BaseApplication.setIsAutoHandlerException(false);
		BaseApplication.init(this);
		// The ad adapter, channel and SDK flags are all set before IxtafenSdk.init. New
		// configuration belongs above that call.
		IxtafenAd.setAdAdapter(new SdkXAdapter());
		String channel = SdkxKt.getSdkX().getChannel();
		SdkHolder.setChannel(channel);
		SdkHolder.setDebug(true);
		SdkHolder.getSdk().setAutoEvent(true);
		SdkHolder.getSdk().canInitEvent(false);
		SdkHolder.getSdk().canInitConfig(true);
		SdkLocalConfig.PluginConfig pluginConfig = SdkHolder.getSdk().getPluginConfig();
		pluginConfig.I(true);
		pluginConfig.B(true);
		pluginConfig.F(true);
		pluginConfig.J(true);
		pluginConfig.D(false);
		pluginConfig.E(true);
		pluginConfig.H(false);
		pluginConfig.C(false);
		pluginConfig.G(false);
		SdkHolder.getSdk().getLogCatConfig().o(true);
		SdkHolder.getSdk().getLogCatConfig().q(true);
		SdkHolder.getSdk().getLogCatConfig().p(true);
		SdkHolder.setAnalyticsProvider("umeng");
		IxtafenSdk.init(this);
		// Debug console switches are registered after IxtafenSdk.init, and each callback keeps or
		// persists its own state when toggled.
		IxtafenConsole.registerSwitch("内购测试项", new PayTestSwitch());
		IxtafenConsole.registerSwitch("退出登录", new LogoutSwitch());
		// Runs last, after SDK init, and onCreate runs once per process, so each product is added
		// once.
		registerProducts();
	}
}
