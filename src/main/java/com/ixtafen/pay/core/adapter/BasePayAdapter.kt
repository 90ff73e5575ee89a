/*
 * Defines the base that every payment adapter extends, holding the PurchaseListener it reports to,
 * and builds the adapter list by reflection. create tries six fixed class names in order, each of
 * which needs a public constructor taking a PurchaseListener. Classes absent from the build or
 * failing to construct are skipped, so the returned list holds only the adapters that could be
 * built, in that order, and may be empty.
 */
package com.ixtafen.pay.core.adapter

import android.app.Activity
import com.ixtafen.pay.core.info.ProductInfo
import com.ixtafen.pay.core.listener.PurchaseListener
import java.lang.reflect.InvocationTargetException

abstract class BasePayAdapter(
    val onPayListener: PurchaseListener
) {
    abstract val tag: String
    abstract fun getName(): String
    abstract fun getIcon(): Int

    /**
     * Empty by default, so adapters override this and queryOrder only when they need them.
     */
    open fun onAgreePrivacy(activity: Activity) {}
    abstract fun onCreate(activity: Activity)
    abstract fun onDestroy(activity: Activity)
    abstract fun pay(activity: Activity, productInfo: ProductInfo)
    open fun queryOrder() {}

    companion object {
        fun create(listener: PurchaseListener): List<BasePayAdapter> {
            val list = mutableListOf<BasePayAdapter>()
            callConstructor("com.ixtafen.pay.adapter.wechat.PayAdapter", listener)?.let { list.add(it) }
            callConstructor("com.ixtafen.login2.PayAdapter", listener)?.let { list.add(it) }
            callConstructor("com.ixtafen.pay.adapter.oppo.PayAdapter", listener)?.let { list.add(it) }
            callConstructor("com.ixtafen.pay.adapter.vivo.PayAdapter", listener)?.let { list.add(it) }
            callConstructor("com.ixtafen.pay.adapter.mi.PayAdapter", listener)?.let { list.add(it) }
            callConstructor("com.ixtafen.pay.adapter.huawei.PayAdapter", listener)?.let { list.add(it) }
            return list
        }

        private fun callConstructor(className: String, listener: PurchaseListener): BasePayAdapter? {
            return try {
                val clazz = Class.forName(className)
                val c = clazz.getConstructor(PurchaseListener::class.java)
                // Errors thrown inside the adapter's own constructor arrive wrapped in
                // InvocationTargetException and also give null.
                c.newInstance(listener) as BasePayAdapter
            } catch (e: IllegalAccessException) {
                null
            } catch (e: InstantiationException) {
                null
            } catch (e: ClassNotFoundException) {
                null
            } catch (e: NoSuchMethodException) {
                null
            } catch (e: InvocationTargetException) {
                null
            }
        }
    }
}
