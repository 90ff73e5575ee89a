/*
 * Static entry point for in-app billing that forwards its calls to one shared StorageHelper. An
 * atomic flag lets only the first init call set up the helper. In debug builds that first call
 * also registers a console status service, an optional tools plugin and a billing-log switch. The
 * consume-all methods fan out over the product types the helper reports. BillingService turns the
 * plugin setting, SDK presence and the auto-consume and auto-acknowledge flags into a status code
 * for the console.
 */
package com.ixtafen.lib.billing;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixtafen.lib.billing.core.anno.ProductType;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.BillingEasyListener;
import com.ixtafen.lib.billing.core.listener.EasyCallBack;
import com.ixtafen.lib.billing.core.listener.PurchaseEasyCallBack;
import com.ixtafen.lib.billing.core.utils.BillingEasyLog;
import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.console.info.ServiceStatus;
import com.ixtafen.lib.core.config.SdkLocalConfig;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.plugin.SdkDetector;
import sdk.SdkHolder;
import util.ClassLoaderUtils;

public class BillingManager {

    /**
     * The single instance that every static method below delegates to.
     */
    public static StorageHelper manager = new StorageHelper();

    /**
     * Flips to true on the first init call and is never reset here, so init runs once per process.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static StorageHelper getManager() {
        return manager;
    }

    /**
     * 设置监听器
     */
    public static void setListener(BillingEasyListener listener) {
        manager.setListener(listener);
    }

    /**
     * 新增一个商品到管理器
     */
    public static void addProduct(ProductConfig productInfo) {
        // An empty code is only logged; the product is still handed to the manager.
        String productCode = productInfo.getCode();
        if (productCode.isEmpty()) {
            try {
                throw new Exception("productCode不能为空");
            } catch (Exception e) {
                e.printStackTrace();
                BillingEasyLog.e(e.getMessage());
            }
        }
        manager.addProduct(productInfo);
    }

    /**
     * 查询某个商品
     */
    public static void queryProduct(@NonNull String productCode) {
        manager.queryProduct(productCode, null);
    }

    /**
     * 查询某个商品
     */
    public static void queryProductWithCallBack(@NonNull String productCode, @Nullable EasyCallBack<String> callBack) {
        manager.queryProduct(productCode, callBack);
    }

    /**
     * 尝试进行Billing的内部状态初始化，如果已经初始化过的话，即使再进行API的调用没有任何作用。
     */
    public static void init(AppCompatActivity activity) {
        initWithCallBack(activity, null);
    }

    /**
     * 尝试进行Billing的内部状态初始化，如果已经初始化过的话，即使再进行API的调用没有任何作用。
     */
    public static void initWithCallBack(AppCompatActivity activity, EasyCallBack<Boolean> callBack) {
        // getAndSet makes the check and the flag update a single step, so two concurrent first
        // calls cannot both run init. Any later call returns at once, and its callback is never
        // invoked.
        if (!initialized.getAndSet(true)) {
            manager.init(activity, callBack);
            if (SdkHolder.isDebug()) {
                IxtafenConsole.registerService("billing", new BillingService());
                // The class is looked up by name, so the tools screen is registered only when that
                // class is present at runtime.
                Class<?> pluginClass = ClassLoaderUtils.findClass("com.ixtafen.lib.ui.billing.IIxtafenBillingActivity");
                if (pluginClass != null) {
                    IxtafenConsole.registerPlugin("内购工具", R.drawable.placeholderDrawable, pluginClass);
                }

                // Reads and writes the billing log flag in the local config, saving it on every
                // toggle.
                IxtafenConsole.registerSwitch("内购日志", new SwitchCallback() {
                    @Override
                    public void onChange(boolean isOpen) {
                        SdkLocalConfig localConfig = SdkHolder.getLocalConfig();
                        localConfig.getLogCatConfig().setBillingLog(isOpen);
                        localConfig.saveToAdmin();
                    }

                    @Override
                    public boolean onGet() {
                        SdkLocalConfig localConfig = SdkHolder.getLocalConfig();
                        return localConfig.getLogCatConfig().isBillingLog();
                    }
                });
            }
        }
    }

    /**
     * onActivityResult回调
     */
    public static void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        manager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 启动购买
     */
    public static void purchase(@NonNull Activity activity, @NonNull String productCode) {
        purchaseWithCallBack(activity, productCode, null);
    }

    /**
     * 启动购买
     */
    public static void purchaseWithCallBack(Activity activity, @NonNull String productCode, @Nullable EasyCallBack<List<PurchaseInfo>> back) {
        manager.purchase(activity, productCode, back);
    }

    /**
     * 消耗全部商品对应的实例
     */
    public static void consumeAll() {
        // Runs one consume for each product type known to the helper; if no types are registered,
        // nothing happens.
        for (String productType : manager.getProductTypes()) {
            consume(productType);
        }
    }

    /**
     * 消耗全部商品对应的实例
     */
    public static void consumeAllWithCallBack(@Nullable PurchaseEasyCallBack back) {
        // The same callback is passed to every per-type consume, so it may be called once per
        // product type.
        for (String productType : manager.getProductTypes()) {
            consumeWithCallBack(productType, back);
        }
    }

    /**
     * 消耗某类商品对应的实例
     */
    public static void consume(@ProductType @NonNull String productType) {
        consumeWithCallBack(productType, null);
    }

    /**
     * 消耗某类商品对应的实例
     */
    public static void consumeWithCallBack(@ProductType @NonNull String productType, @Nullable PurchaseEasyCallBack back) {
        manager.consume(productType, back);
    }

    /**
     * 恢复过去的购买记录
     */
    public static void restore() {
        manager.restore(null);
    }

    /**
     * 是否自动认证商品
     */
    public static void setAutoAcknowledge(boolean enable) {
        // Writes the flag directly on the helper's config object; BillingService reads this same
        // flag.
        manager.getBillingConfig().isAutoAcknowledge = enable;
    }

    /**
     * 是否自动消耗商品
     */
    public static void setAutoConsume(boolean enable) {
        manager.getBillingConfig().isAutoConsume = enable;
    }

    /**
     * Reports billing status to the debug console. The state is 0 when the plugin config has
     * billing off and 2 when billing is on but the SDK is not detected. It is 1 when both checks
     * pass and both auto flags are on, and 4, with a warning tip, when either auto flag is off.
     */
    public static class BillingService implements ServiceImp {
        @NonNull
        @Override
        public ServiceStatus onGetStatus() {
            ServiceStatus status = new ServiceStatus();
            status.setName("内购服务");
            int flag;
            SdkLocalConfig cfg = SdkHolder.getLocalConfig();
            if (cfg.getPluginConfig().isBilling()) {
                if (SdkDetector.isBillingEnabled()) {
                    flag = 1;
                    status.setContent((manager.getBillingConfig().isAutoConsume ? "自动消耗(开启)" : "自动消耗(关闭)") + "   " + (manager.getBillingConfig().isAutoAcknowledge ? "自动确认(开启)" : "自动确认(关闭)"));
                    // For example, with auto-consume on and auto-acknowledge off this is true, so
                    // the method returns early with state 4 and the tip instead of state 1.
                    if (!manager.getBillingConfig().isAutoConsume || !manager.getBillingConfig().isAutoAcknowledge) {
                        status.setState(4);
                        status.setTip("请同开发确认并测试已经做了确认购买与消耗操作");
                        return status;
                    }
                } else {
                    flag = 2;
                    status.setContent("未导入包");
                }
            } else {
                flag = 0;
                status.setContent("未接入");
            }
            status.setState(flag);
            return status;
        }
    }
}
