/*
 * Holds process-wide payment state: a list of payment adapters built on first use, and listener
 * slots shared by the static methods and INSTANCE. The adapters are created with defaultListener,
 * which passes each purchase to whatever forwardListener is set at that moment. startPayActivity
 * stores the caller's callback on IIxtafenPayActivity's companion and then opens that screen, or
 * answers at once if a callback is already stored. queryAllOrders asks every adapter to query its
 * orders, and builds the adapter list first if needed.
 */
package com.ixtafen.lib.pay;

import android.app.Activity;
import android.content.Intent;

import com.ixtafen.pay.core.adapter.BasePayAdapter;
import com.ixtafen.pay.core.info.PayResult;
import com.ixtafen.pay.core.info.PurchaseInfo;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.ixtafen.lib.pay.PayCallback;

import com.ixtafen.pay.core.listener.PurchaseListener;

public final class PayManager {
  public static final PayManager INSTANCE = new PayManager();
  /**
   * The adapters hold this listener. It reads forwardListener on every purchase, so
   * setForwardListener works whether it is called before or after the adapter list is built.
   */
  public static PurchaseListener defaultListener = new ForwardingPurchaseListener();
  public static PurchaseListener callbackListener;
  public static PurchaseListener forwardListener;

  /**
   * The list is built on the first getValue call by AdapterListProvider. Kotlin's single-argument
   * lazy synchronizes that first build, so concurrent callers get the same list.
   */
  public static final Lazy<List<BasePayAdapter>> adapters = LazyKt.lazy(AdapterListProvider.INSTANCE);

  public static PurchaseListener getDefaultListener() {
    return defaultListener;
  }

  public static PurchaseListener getForwardListener() {
    return forwardListener;
  }

  public static void startPayActivity(Activity activity, String code, String name, int price, PayCallback callback) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(code, "code");
    Intrinsics.checkNotNullParameter(name, "name");
    Intrinsics.checkNotNullParameter(callback, "callback");
    // The stored callback acts as a busy flag. While it is set, a new request opens no second
    // screen, and its callback gets a PayResult with code -6 immediately.
    if (IIxtafenPayActivity.Companion.getPayCallback() == null) {
      IIxtafenPayActivity.Companion.setPayCallback(callback);
      // Product details reach the screen as extras named productCode, productName and
      // productPrice.
      Intent intent = new Intent(activity, IIxtafenPayActivity.class);
      intent.putExtra("productCode", code);
      intent.putExtra("productName", name);
      intent.putExtra("productPrice", price);
      activity.startActivity(intent);
    } else {
      PayResult result = new PayResult();
      result.setCode(-6);
      callback.onResult(result);
    }
  }

  public static void queryAllOrders() {
    PayManager instance = INSTANCE;
    for (BasePayAdapter adapter : instance.getAdapters()) {
      adapter.queryOrder();
    }
  }

  public static final void setCallbackListener(PurchaseListener listener) {

    callbackListener = listener;
  }

  public static final class ForwardingPurchaseListener implements PurchaseListener {

    @Override
    public void onPurchase(PurchaseInfo purchaseInfo) {
      Intrinsics.checkNotNullParameter(purchaseInfo, "purchaseInfo");
      PurchaseListener purchaseListener = getForwardListener();
      // With no forward listener set, the purchase is dropped silently.
      if (purchaseListener != null) {
        purchaseListener.onPurchase(purchaseInfo);
      }
    }
  }

  public final List<BasePayAdapter> getAdapters() {
    return adapters.getValue();
  }

  public final PurchaseListener getCallbackListener() {
    return callbackListener;
  }

  public static final class AdapterListProvider extends Lambda<List<BasePayAdapter>> implements Function0<List<BasePayAdapter>> {
    public static final AdapterListProvider INSTANCE = new AdapterListProvider();

    public AdapterListProvider() {
      super(0);
    }

    @Override
    public final List<BasePayAdapter> invoke() {
      // Runs once, on first access to the adapter list. The adapters get the forwarding default
      // listener, not the current callback or forward listener.
      return BasePayAdapter.Companion.create(PayManager.getDefaultListener());
    }
  }

  public final List<BasePayAdapter> getAdapterList() {
    return getAdapters();
  }

  public final void setForwardListener(PurchaseListener purchaseListener) {

    forwardListener = purchaseListener;
  }

}
