package com.ixtafen.lib.billing.core.listener;

import com.ixtafen.lib.billing.core.info.PurchaseInfo;

import java.util.List;

/**
 * Answers a consume with the purchases it consumed.
 */
public interface PurchaseEasyCallBack extends EasyCallBack<List<PurchaseInfo>> {
}
