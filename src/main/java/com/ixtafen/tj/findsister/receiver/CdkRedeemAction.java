/*
 * Redeems a gift code sent from Unity and reports the result on message 1014. The raw payload is
 * the code. If the stored history already contains it, the status is -1. Otherwise the "cdkConfig"
 * remote array is searched for an entry with an equal code. That entry's rewards become a JSON
 * list sent with status 1, and the code is added to the history. Status 2 means nothing was
 * redeemed; a null payload sends no reply at all.
 */
package com.ixtafen.tj.findsister.receiver;

import com.ew.unity.android.MessageFlow;
import com.ew.unity.android.UnityMessage;
import com.ixtafen.lib.config.IxtafenConfig;
import com.ixtafen.tj.findsister.info.CdkConfig;
import com.tjbaobao.framework.utils.LogUtil;

import common.PrefKey;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.unity.GsonHolder;

public final class CdkRedeemAction extends Lambda<Unit> implements Function0<Unit> {
    private final MessageFlow.Message message;

    public CdkRedeemAction(MessageFlow.Message message) {
        super(0);
        this.message = message;
    }

    @Override
    public Unit invoke() {
        byte[] bytes = this.message.getRawData();
        if (bytes != null) {
            String cdkCode = new String(bytes, StandardCharsets.UTF_8);
            String cdkHistory = PrefKey.CDK_HISTORY.getString();
            // The history is a comma-joined list of codes. For example, history ",A1" and code "A1"
            // give status -1, while "A12" is still new.
            if (java.util.Arrays.asList(cdkHistory.split(",")).contains(cdkCode)) {
                // code was already redeemed
                UnityMessage.sendMessage(1014, -1, "");
            } else {
                CdkConfig[] cdkConfigList = IxtafenConfig.getObject("cdkConfig", CdkConfig[].class);
                boolean isEmpty = false;
                // A null config and a zero-length config both count as empty and go straight to
                // status 2.
                if (cdkConfigList != null && !(cdkConfigList.length == 0)) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }

                boolean redeemed = false;
                if (!isEmpty) {
                    int index = 0;

                    for (int count = cdkConfigList.length; index < count; ++index) {
                        CdkConfig cdkConfig = cdkConfigList[index];
                        if (Intrinsics.areEqual(cdkConfig.getCode(), cdkCode)) {
                            try {
                                List<Map<String, String>> goodsList = new ArrayList<>();
                                // Each reward becomes {"id": goodsId, "num": count as text}, and
                                // entries with a null count are dropped. For example, rewards
                                // {coin=100} give [{"id":"coin","num":"100"}]; LinkedHashMap keeps
                                // id before num.
                                Iterator iterator = cdkConfig.getRewards().keySet().iterator();

                                while (iterator.hasNext()) {
                                    String goodsId = (String) iterator.next();
                                    Integer goodsNum = (Integer) cdkConfig.getRewards().get(goodsId);
                                    if (goodsNum != null) {
                                        Map<String, String> goodsInfo = new LinkedHashMap<>();
                                        goodsInfo.put("id", goodsId);
                                        goodsInfo.put("num", String.valueOf(goodsNum));

                                        goodsList.add(goodsInfo);
                                    }
                                }

                                // The history is saved before the reply is sent; starting from an
                                // empty history it becomes ",CODE".
                                cdkHistory = cdkHistory + "," + cdkCode;
                                PrefKey.CDK_HISTORY.putString(cdkHistory);
                                String goodsData = GsonHolder.INSTANCE.getGson().toJson(goodsList);
                                UnityMessage.sendMessage(1014,
                                        1, goodsData);
                                redeemed = true;
                                LogUtil.i("兑换礼包:" + cdkCode + "," + goodsData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (!redeemed) {
                    UnityMessage.sendMessage(1014, 2 , "");
                }
            }
        }
        return Unit.INSTANCE;
    }
}
