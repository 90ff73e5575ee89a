/*
 * Provider whose only real work is in onCreate, which wires AdsManager and LaunchFlowComponent
 * into the injection points and then initializes the launch flow with the Application. Every data
 * operation is inert: query, getType and insert return null, and delete and update report zero
 * rows.
 */
package com.ixtafen.ads

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.ads.AdsManager
import app.ads.LaunchFlowComponent
import com.ixtafen.sdkx.InternalApi
import com.ixtafen.sdkx.injectAdsComponent
import com.ixtafen.sdkx.injectSdkXComponent

@InternalApi
class InitContentProvider : ContentProvider() {
    /**
     * Injects the ads and SdkX components and initializes them at application startup.
     */
    override fun onCreate(): Boolean {
        injectAdsComponent(AdsManager)
        // Both injections happen before initialize, so the launch flow starts with its components
        // already registered.
        injectSdkXComponent(LaunchFlowComponent)
        // The non-null assertion and the cast throw if the context is missing or the application
        // context is not an Application.
        LaunchFlowComponent.initialize(context!!.applicationContext as Application)
        return true
    }

    override fun query(
        uri: Uri,
        strings: Array<String>?,
        s: String?,
        strings1: Array<String>?,
        s1: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, s: String?, strings: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, s: String?, strings: Array<String>?): Int {
        return 0
    }
}
