/*
 * Downloads an APK through the system DownloadManager and opens the platform installer on the
 * result. Every file is named after FileDownloader.getUrlMd5 of the URL: a download lands as
 * "apk/<md5>_temp.apk" and is renamed to "apk/<md5>.apk" before install, so a finished file is
 * reused on the next call. downloadApk enqueues the request, then polls its status once a second
 * on a single-thread scheduler and sends the status and a progress ratio to the caller's
 * InstallApkCallback. The singleton's fields are shared by the worker thread, the scheduler and
 * the broadcast receiver. After destroy() stops the polling, the receiver does the final status
 * check on the completion broadcast.
 */
package com.ixtafen.service.installer

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.core.content.FileProvider

import com.ixtafen.lib.log.IxtafenLog
import com.ixtafen.service.core.FileDownloader
import com.ixtafen.service.core.ServiceLog

import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object IxtafenApkInstaller {

    private lateinit var dm: DownloadManager
    /**
     * One query object serves every poll; setFilterById replaces the filter each time.
     */
    private val downloadQuery = DownloadManager.Query()
    /**
     * The single receiver is registered in downloadApk and unregistered in downloadComplete.
     */
    private var receiver = DownloadBroadcastReceiver()
    private var scheduledExecutorService: ScheduledExecutorService? = null
    /**
     * Zero means nothing is being tracked, and checkDownloadProgress then does nothing; it is
     * reset to 0 when the query returns no row.
     */
    private var downloadId: Long = 0L
    private var downloadUrl: String = ""
    private var isDownloading: Boolean = false
    /**
     * destroy() sets this and downloadApk clears it; the receiver only runs a check while it is
     * true.
     */
    private var isDestroy: Boolean = false

    @JvmStatic
    fun downloadApk(context: Context, url: String, callback: InstallApkCallback) {
        // A call made while a download is in flight returns without ever invoking its callback.
        if (isDownloading) return
        isDownloading = true
        isDestroy = false
        downloadUrl = url
        // The existence check and enqueue run on a new thread, so the callback fires on that
        // thread or the scheduler thread and never on the caller's thread.
        Thread {
            val isExists = existsApk(context, url)
            if (!isExists) {
                val md5 = FileDownloader.getUrlMd5(url)
                val uri = Uri.parse(url)
                val request = DownloadManager.Request(uri).apply {
                    setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    setDestinationInExternalFilesDir(
                        context, Environment.DIRECTORY_DOWNLOADS, "apk/${md5}_temp.apk"
                    )
                    setTitle(getAppName(context) + "升级包")
                    setMimeType("application/vnd.android.package-archive")
                }

                dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                isDownloading = true
                // The returned id is what both the polling and the receiver query by.
                downloadId = dm.enqueue(request)

                scheduledExecutorService = Executors.newScheduledThreadPool(1)
                // The first check runs immediately, and each later one runs one second after the
                // previous check ends.
                scheduledExecutorService?.scheduleWithFixedDelay(
                    { checkDownloadProgress(context, url, callback) }, 0, 1, TimeUnit.SECONDS
                )
                context.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            } else {
                isDownloading = false
                // A finished file is reported as success at full progress; the null path makes
                // untilTempApk return the final file without renaming anything.
                callback.onCallback(DownloadManager.STATUS_SUCCESSFUL, 1F)
                installApk(context, url, null)
            }
        }.apply { start() }
    }

    @JvmStatic
    fun destroy() {
        // shutdown only stops further polls and leaves the receiver registered, so the completion
        // broadcast is still handled after this.
        scheduledExecutorService?.shutdown()
        scheduledExecutorService = null
        isDestroy = true
        isDownloading = false
    }

    @JvmStatic
    fun existsApk(context: Context, url: String): Boolean {
        val md5 = FileDownloader.getUrlMd5(url)
        val apkFile =
            File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk/${md5}.apk")
        return apkFile.exists()
    }

    private fun checkDownloadProgress(
        context: Context,
        url: String,
        callback: InstallApkCallback?
    ) {
        // Zero means nothing has been enqueued, or the download row has already vanished.
        if (downloadId > 0) {
            downloadQuery.setFilterById(downloadId)
            val cursor = dm.query(downloadQuery)

            if (cursor != null && cursor.moveToFirst()) {
                val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                val totalIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                val uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                val soFarIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)

                val status = cursor.getInt(statusIndex)
                ServiceLog.w("IxtafenLog", "STATUS=$status")
                when (status) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        callback?.onCallback(status, 1F)
                        // Polling stops and the receiver is removed before the install, so a later
                        // poll cannot see SUCCESSFUL again and start a second install.
                        downloadComplete(context)
                        // Above API 23 the path is taken from COLUMN_LOCAL_URI; older releases
                        // read COLUMN_LOCAL_FILENAME.
                        val path = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            cursor.getString(uriIndex).run {
                                Uri.parse(this)
                            }.path
                        } else {
                            cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME))
                        }
                        installApk(context, url, path)
                    }
                    DownloadManager.STATUS_FAILED -> {
                        val md5 = FileDownloader.getUrlMd5(url)
                        val tempApk =
                            File(
                                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                                "apk/${md5}_temp.apk"
                            )
                        // The temp file and its ".js"-suffixed sibling are deleted so that a retry
                        // does not find a partial file.
                        val tempApkJS =
                            File(
                                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                                "apk/${md5}_temp.apk.js"
                            )
                        if (tempApk.exists()) tempApk.delete()
                        if (tempApkJS.exists()) tempApkJS.delete()
                        dm.remove(downloadId)
                        callback?.onCallback(DownloadManager.STATUS_FAILED, 1F)
                        downloadComplete(context)
                    }
                    else -> {
                        // This branch covers pending, running and paused downloads; for example
                        // 3,000,000 of 12,000,000 bytes gives a progress of 0.25.
                        val total = cursor.getInt(totalIndex)
                        val soFar = cursor.getInt(soFarIndex)
                        callback?.onCallback(status, soFar.toFloat() / total)
                    }
                }
            } else {
                // No row means the download entry was removed, and this is reported as a failure
                // with progress 0.
                ServiceLog.w("IxtafenLog", "Download Failed")
                downloadId = 0
                callback?.onCallback(DownloadManager.STATUS_FAILED, 0F)
                downloadComplete(context)
            }
            cursor.close()
        }
    }

    /**
     * Each step has its own try, so a failed shutdown still lets the receiver be unregistered;
     * clearing isDownloading lets downloadApk start again.
     */
    private fun downloadComplete(context: Context) {
        try {
            val executorService = scheduledExecutorService
            if (executorService != null && !executorService.isShutdown) {
                executorService.shutdown()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // unregisterReceiver throws if the receiver is not registered, for example on a second
            // completion path, and the catch absorbs that.
            context.unregisterReceiver(receiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        isDownloading = false
    }

    class DownloadBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An empty URL means downloadApk has never been called.
            if (downloadUrl.isNotEmpty()) {
                // Only reacts once destroy() has stopped the periodic progress check
                if (isDestroy) {
                    checkDownloadProgress(context, downloadUrl, null)
                }
            }
        }
    }

    /**
     * Returns true only when startActivity did not throw, and false when the file is missing or
     * the launch failed.
     */
    @JvmStatic
    fun installApk(context: Context, url: String, apkPath: String?): Boolean {
        val apkFile = untilTempApk(context, url, apkPath)
        if (apkFile.exists()) {
            try {
                val intent: Intent
                if (Build.VERSION.SDK_INT >= 24) {
                    intent = Intent(Intent.ACTION_VIEW)
                    val uri: Uri = FileProvider.getUriForFile(
                        context,
                        context.packageName + ".service.installer.fileprovider",
                        apkFile
                    )
                    intent.setDataAndType(uri, "application/vnd.android.package-archive")
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // NEW_TASK is needed because the context may be an application context rather
                    // than an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                } else {
                    val uri = Uri.fromFile(apkFile)
                    intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(uri, "application/vnd.android.package-archive")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
                return true
            } catch (e: Exception) {
                IxtafenLog.e("安装失败", e)
            }
        }
        return false
    }

    /**
     * As a fun interface it can be passed as a Kotlin lambda; status is a DownloadManager STATUS_
     * value.
     */
    fun interface InstallApkCallback {
        fun onCallback(status: Int, progress: Float)
    }

    private fun getAppName(context: Context): String {
        // Any failure, including a label that is not a plain String, gives an empty name, and the
        // title then holds only the suffix.
        return try {
            val labelRes =
                context.packageManager.getApplicationLabel(context.applicationInfo) as String
            labelRes
        } catch (e: Exception) {
            ""
        }
    }

    // Moves a finished download to the final "<md5>.apk" name and returns that file
    private fun untilTempApk(context: Context, url: String, apkPath: String?): File {
        val md5 = FileDownloader.getUrlMd5(url)
        val apkFile =
            File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk/${md5}.apk")
        // A null or empty path, as in the already-downloaded case, renames nothing and only
        // returns the final file.
        if (!apkPath.isNullOrEmpty()) {
            val tempApk = File(apkPath)
            if (tempApk.exists()) {
                // If the final file already exists the temp file is left where it is and the
                // existing file is used.
                if (!apkFile.exists()) {
                    tempApk.renameTo(apkFile)
                }
            } else {
                // When the reported path does not exist, the known temp name is tried instead.
                val downloadTempApk =
                    File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk/${md5}_temp.apk")
                if (downloadTempApk.exists() && !apkFile.exists()) {
                    downloadTempApk.renameTo(apkFile)
                }
            }
        }
        return apkFile
    }
}
