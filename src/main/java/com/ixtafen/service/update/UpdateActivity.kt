/*
 * Shows a full-screen upgrade prompt whose title, HTML content and button labels come from the
 * ConfigInfo passed as the "config" extra. The update button either opens the config URL in a
 * viewer or, when canInstallApk allows it, downloads the APK in-app through IxtafenApkInstaller
 * and shows the progress on the button. Cancel and close can record the ignore choice in shared
 * prefs, report a popup event and then finish. finish() clears the shared showing flag and stops
 * the installer's polling. When hidable is false, cancel, close and ignore are hidden and back
 * does nothing, so no control in the dialog calls finish().
 */
package com.ixtafen.service.update

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat

import app.plugin.SdkDetector
import com.ixtafen.lib.log.IxtafenLog
import com.ixtafen.service.core.DataAgentBridge
import com.ixtafen.service.core.IxtafenServiceConfig
import com.ixtafen.service.installer.IxtafenApkInstaller
import com.ixtafen.service.update.info.ConfigInfo

import sdk.SdkHolder

import util.ClassLoaderUtils
import util.ConfigStore

import java.util.Locale

internal class UpdateActivity : AppCompatActivity() {
    private lateinit var mConfigInfo: ConfigInfo
    /**
     * This holds the radio's state after the previous click, so that a second click can uncheck
     * it; tapping a RadioButton alone never unchecks it.
     */
    private var checkedState = false
    /**
     * The upgrade event is reported only on the first update click.
     */
    private var canReportUpgrade = true

    companion object {
        /**
         * A companion field shared by all instances, set in onCreate and cleared in finish().
         */
        private var showing = false
        fun isShowing() = showing
    }

    private fun setTouchFeedback(view: View) {
        // The listener returns false so the click listeners still fire; it dims the view to 0.7
        // while pressed and restores 1 on release or cancel.
        view.setOnTouchListener { v, event ->
            val alpha = when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> 0.7F
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> 1F
                else -> return@setOnTouchListener false
            }
            v.alpha = alpha
            false
        }
    }

    private fun setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        // Hides the status and navigation bars; with sticky immersive mode a swipe shows them only
        // for a while.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    private fun openUrl(url: String) {
        if (url.isEmpty()) return

        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Back is swallowed, so only the buttons can dismiss the dialog.
     */
    override fun onBackPressed() {
        // Nothing
    }

    override fun finish() {
        super.finish()
        showing = false
        // The class check skips the call when the installer is absent. Stopping the polling here
        // hands the final check of any running download to the installer's receiver.
        if (ClassLoaderUtils.hasClass("com.ixtafen.service.installer.IxtafenApkInstaller")) {
            IxtafenApkInstaller.destroy()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The launching intent must carry a ConfigInfo under "config", or this cast throws.
        mConfigInfo = intent.getSerializableExtra("config") as ConfigInfo

        setContentView(R.layout.activity_update)
        showing = true
        setFullScreen()

        initViews()
    }

    override fun onDestroy() {
        ConfigStore.release("ixtafen_update")
        super.onDestroy()
    }

    /**
     * In-app install needs all three: a URL ending in "apk", a Chinese default locale and the
     * installer class present. For example, a URL ending in game.apk on an English locale returns
     * false, and the URL is opened instead.
     */
    private fun canInstallApk(): Boolean {
        return if (mConfigInfo.url.endsWith("apk")
            && Locale.getDefault().language.equals(Locale.CHINA.language, true)
        ) {
            ClassLoaderUtils.hasClass("com.ixtafen.service.installer.IxtafenApkInstaller")
        } else {
            false
        }
    }

    private fun reportPopup(popupId: String, dismissed: Boolean) {
        // No event is sent unless SdkDetector reports that Fineboost is enabled.
        if(!SdkDetector.isFineboostEnabled()) {
            return
        }
        DataAgentBridge.trackEvent("popup_window", mutableMapOf<String, Any>().also {
            it["target_key"] = "UpgradeTips"
            // Marks optional prompts as "liberty" and forced ones as "compulsion".
            it["target_id"] = if (mConfigInfo.hidable) "liberty" else "compulsion"
            it["popup_id"] = popupId
            if (dismissed) {
                it["flags"] = "dismiss"
            }
        })
    }

    private fun initViews() {
        val btIgnore = findViewById<RadioButton>(R.id.btIgnore)
        val btCancel = findViewById<TextView>(R.id.btCancel)
        val btUpdate = findViewById<TextView>(R.id.btUpdate)
        val titleView = findViewById<TextView>(R.id.tvTitle)
        val contentView = findViewById<TextView>(R.id.tvContent)
        val ivClose = findViewById<ImageView>(R.id.ivClose)

        setTouchFeedback(btCancel)
        setTouchFeedback(btUpdate)
        setTouchFeedback(ivClose)

        btCancel.setOnClickListener {
            if (btIgnore.isChecked) {
                // When ignore is checked, -1 is stored under this config's id.
                IxtafenUpdate.INSTANCE.sharedPrefs.putInt("esu_days_last_${mConfigInfo.id}", -1)
            }
            reportPopup("unupgrade", btIgnore.isChecked)
            finish()
        }

        ivClose.setOnClickListener {
            // Close delegates to cancel so both record and report the same way.
            btCancel.callOnClick()
        }

        btUpdate.setOnClickListener {
            if (canReportUpgrade) {
                canReportUpgrade = false
                reportPopup("upgrade", false)
            }

            val installed = canInstallApk()
            if (!installed) {
                openUrl(mConfigInfo.url)
                // A non-hidable prompt stays open after the URL is opened.
                if (mConfigInfo.hidable) {
                    finish()
                }
            } else {
                // The installer gets the SDK context, and its callbacks arrive off the main
                // thread, hence runOnUiThread; repeated taps during a download are ignored by the
                // installer's isDownloading guard.
                val context = SdkHolder.getContext()
                IxtafenApkInstaller.downloadApk(context, mConfigInfo.url) { state, precent ->
                    runOnUiThread {
                        when (state) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                btUpdate.text = getString(R.string.update_install)
                            }
                            DownloadManager.STATUS_FAILED -> {
                                btUpdate.text = mConfigInfo.redirectButton
                            }
                            else -> {
                                // For example, a progress of 0.437 shows 43 through
                                // update_progress.
                                btUpdate.text = if (precent >= 1F) getString(R.string.update_install)
                                else getString(R.string.update_progress, (precent * 100).toInt())
                            }
                        }
                    }
                }
            }
        }

        btIgnore.setOnClickListener {
            // On the first click the radio becomes checked and the flag becomes true; on the
            // second the radio stays checked, so it is flipped to unchecked here and the flag
            // returns to false.
            if(checkedState) {
                btIgnore.isChecked = !btIgnore.isChecked
            }
            checkedState = btIgnore.isChecked
        }

        btIgnore.text = mConfigInfo.removeButton
        if (!mConfigInfo.hidable) {
            btIgnore.visibility = View.GONE
            btCancel.visibility = View.GONE
            ivClose.visibility = View.GONE
        }
        IxtafenLog.logLibInfo(
            "IxtafenUpdateDialog", "显示弹窗后，下次进入游戏不走缓存"
        )
        // This runs every time the dialog builds its views.
        IxtafenServiceConfig.skipOnceCache()

        btCancel.text = mConfigInfo.closeButton
        btUpdate.text = mConfigInfo.redirectButton
        titleView.text = mConfigInfo.title
        contentView.text = mConfigInfo.content.run {
            // The content is parsed as HTML in compact mode, with a trailing line break appended.
            HtmlCompat.fromHtml("${this}<br/>", HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
        contentView.movementMethod = ScrollingMovementMethod()

        // If the APK is already downloaded, the button reads install from the start.
        if (canInstallApk()) {
            val existsApk = IxtafenApkInstaller.existsApk(this, mConfigInfo.url)
            if (existsApk) {
                btUpdate.text = getString(R.string.update_install)
            }
        }
    }
}
