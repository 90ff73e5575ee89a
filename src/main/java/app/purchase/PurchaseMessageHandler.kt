/*
 * Routes purchase messages by id, decoding any raw bytes as UTF-8 text. Purchase requests are
 * parsed on the game thread and then handed to the billing thread. Other ids either reply to the
 * activity at once or pick an action that the shared tail of onReceived runs on the billing
 * thread. The last requested order id sits in a companion field that all instances share.
 */
package app.purchase

import com.ew.unity.android.MessageFlow
import com.ixtafen.lib.billing.BillingManager
import com.ixtafen.tj.findsister.MainActivity
import com.tjbaobao.framework.utils.LogUtil
import org.json.JSONObject

class PurchaseMessageHandler(activity: MainActivity) : MessageHandler(activity) {

    override fun onReceived(msg: MessageFlow.Message) {
        super.onReceived(msg)
        val params = msg.rawData?.let {
            String(it, Charsets.UTF_8)
        }
        // Branches that finish their own work return early, so only 1003 and 1052 produce an
        // action for the billing thread below.
        val purchaseAction = when (msg.msgId) {
            // purchase request carrying a JSON payload with "order_id"
            1004 -> {
                runOnGameThread {
                    if (params == null) {
                        return@runOnGameThread
                    }
                    try {
                        val data = JSONObject(params)
                        val map = mutableMapOf<String, Any>().apply {
                            val i = data.keys()
                            while (i.hasNext()) {
                                val k = i.next()
                                val v = data.get(k)
                                put(k, v)
                            }
                        }
                        // A payload of {"order_id":"A1"} gives oId "A1", which is then stored and
                        // passed on as the purchase id.
                        val oId = map["order_id"]
                        runOnBillingThread {
                            orderId = oId as String
                            BillingManager.purchase(activity, oId)
                        }
                    } catch (e: Exception) {
                        LogUtil.exception(e)
                    }
                }
                return
            }

            1003 -> DisconnectAction

            1052 -> {
                {
                    BillingManager.consumeAllWithCallBack { result, purchases ->
                        var isPending = false
                        // A failed consume result leaves isPending false, so 1055 is still sent.
                        if (result.isSuccess) {
                            purchases
                                .filter { it.isValid() }
                                .forEach { pInfo ->
                                    pInfo.productList.forEach { product ->
                                        if (product.code == "inapp_weekly_1") {
                                            isPending = true
                                            activity.setPurchasePending(isPending)
                                            BillingManager.queryProduct(pInfo.purchaseToken)
                                        }
                                    }
                                }
                        }
                        // 1055 is sent only when no valid purchase held the weekly product.
                        if (!isPending) {
                            activity.sendUnityMessage(1055, 1, null)
                        }
                    }
                }
            }

            1056 -> {
                activity.sendUnityMessage(1056, 0, null)
                return
            }

            else -> return
        }

        runOnBillingThread(purchaseAction)
    }

    private object DisconnectAction : () -> Unit {

        override fun invoke() {
            BillingManager.restore()
            BillingManager.consumeAll()
        }

    }

    companion object {

        /**
         * Last order id handed to BillingManager.purchase; it stays empty until the first 1004
         * message.
         */
        var orderId = ""
    }
}
