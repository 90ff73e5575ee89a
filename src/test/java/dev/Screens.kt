package dev

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Dialog
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.messaging.FirebaseMessaging
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.PrintStream
import java.net.URL
import java.time.Duration

/**
 * The host's part of the start: starts activities the way the system would (Robolectric doesn't
 * follow startActivity) and gives the top one window focus, runs the main looper, plays the
 * system's services (push delivery, the download service, process importance), and prints what
 * each screen shows: the view tree with ids and texts, the dialogs on top, the Compose semantics
 * tree, notifications, and what the app sent to the game.
 */
class Screens(private val app: Application, private val out: PrintStream) {
    private val activities = mutableListOf<Activity>()
    private val controllers = mutableMapOf<Activity, ActivityController<out Activity>>()
    private val printedDialogs = mutableSetOf<Dialog>()
    private var sentPrinted = 0
    private var notificationsPrinted = 0
    private var toastsShown = 0
    private val downloadManager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    private val handledDownloads = mutableSetOf<Long>()

    init {
        // a device names the app's process after its package (WorkManager runs work only there); Robolectric leaves it out
        app.applicationInfo.processName = app.packageName
        // a device's download ids start at 1, Robolectric's at 0: the host takes id 0 itself
        handledDownloads += downloadManager.enqueue(DownloadManager.Request(Uri.parse("http://127.0.0.1/host")))
    }

    fun current(): Activity? = activities.lastOrNull { !it.isFinishing }

    fun printApplication() {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        out.println("=== application ${app.javaClass.name} (package ${app.packageName}, version ${info.versionName}) created")
        info.providers?.forEach { out.println("    provider ${it.name} (${it.authority})") }
    }

    /** Starts the activity the intent names, as the system would, and prints it. */
    fun start(intent: Intent) {
        val name = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        if (name == null) {
            out.println("=== started intent (no activity of the app takes it): $intent")
            return
        }
        // A singleTask activity that runs already gets the intent (onNewIntent), as on a device.
        val running = activities.lastOrNull { it.javaClass.name == name && !it.isFinishing }
        val launchMode = app.packageManager.getActivityInfo(ComponentName(app, name), 0).launchMode
        if (running != null && launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            out.println("=== new intent to $name ($intent)")
            controllers.getValue(running).newIntent(intent)
            printScreen(running)
            return
        }
        out.println("=== start $name ($intent)")
        // The activity below leaves the foreground for the new one.
        val below = current()
        below?.let { controllers[it]?.windowFocusChanged(false)?.pause() }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<out Activity>
        val controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true)
        below?.let { controllers[it]?.stop() }
        val activity = controller.get()
        controllers[activity] = controller
        activities += activity
        printScreen(activity)
    }

    /** Runs the main looper for [ms] in steps (and the wall clock too when [realTime]), following what happens. */
    @JvmOverloads
    fun runFor(ms: Long, realTime: Boolean = false) {
        var left = ms
        while (left > 0) {
            val step = minOf(250L, left)
            if (realTime) Thread.sleep(step)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            left -= step
            follow()
        }
    }

    private fun follow() {
        var started = shadowOf(app).nextStartedActivity
        while (started != null) {
            start(started)
            started = shadowOf(app).nextStartedActivity
        }
        activities.filter { it.isFinishing }.forEach {
            out.println("=== ${it.javaClass.name} finished")
            val wasTop = it === activities.last()
            activities -= it
            // It leaves the screen: paused and stopped where it still was in front (not destroyed:
            // the game screen's onDestroy ends the process, and the run with it).
            controllers[it]?.let { ended ->
                val state = (it as? LifecycleOwner)?.lifecycle?.currentState
                if (state?.isAtLeast(Lifecycle.State.RESUMED) == true) ended.pause()
                if (state?.isAtLeast(Lifecycle.State.STARTED) == true) ended.stop()
            }
            // The activity below comes back to the foreground.
            if (wasTop) current()?.let { top -> controllers[top]?.restart()?.resume()?.windowFocusChanged(true) }
        }
        printNewDialogs()
        if (ShadowToast.shownToastCount() > toastsShown) out.println("=== toast: ${ShadowToast.getTextOfLatestToast()}")
        toastsShown = ShadowToast.shownToastCount()
        printNotifications()
        serveDownloads()
        printSentToGame()
    }

    /** A push data message, delivered to the manifest's messaging service as the push service does. */
    fun push(data: Map<String, String>) {
        val action = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val service = app.packageManager.queryIntentServices(action, 0).firstOrNull()?.serviceInfo?.name
        if (service == null) {
            out.println("=== push: no service of the app takes com.google.firebase.MESSAGING_EVENT")
            return
        }
        out.println("=== push $data -> $service")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(service) as Class<out android.app.Service>
        Robolectric.buildService(type, FirebaseMessaging.messageIntent(app, data)).create().startCommand(0, 1)
    }

    /** The user leaves the app: the top activity pauses and stops, the process becomes cached. */
    fun background() {
        val top = current()?.let { controllers[it] } ?: return
        out.println("=== background")
        top.windowFocusChanged(false).pause().stop()
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)
    }

    /** The user comes back to the app. */
    fun foreground() {
        val top = current()?.let { controllers[it] } ?: return
        out.println("=== foreground")
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        top.restart().resume().windowFocusChanged(true)
    }

    /** Taps the view with that id, in the top dialog if one shows it, else on the top screen. */
    fun click(idName: String) {
        val view = find(idName, "click") ?: return
        out.println("=== click $idName")
        view.performClick()
    }

    /** Types text into the text field with that id (top dialog first), as the keyboard would. */
    fun type(idName: String, text: String) {
        val view = find(idName, "type") as? TextView ?: return
        out.println("=== type $idName: $text")
        view.text = text
    }

    /** The player touches the rating bar with that id and picks that many stars. */
    fun rate(idName: String, stars: Float) {
        val bar = find(idName, "rate") as? RatingBar ?: return
        out.println("=== rate $idName: $stars")
        val now = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0))
        bar.rating = stars
    }

    private fun find(idName: String, what: String): View? {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        val dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
        val view = if (id == 0) null else dialog?.findViewById(id) ?: current()?.findViewById<View>(id)
        if (view == null) out.println("=== $what $idName: no such view")
        return view
    }

    fun printTopics() {
        out.println("=== push topics: " + FirebaseMessaging.getInstance().subscribedTopics())
    }

    private fun setImportance(importance: Int) {
        val process = ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), arrayOf(app.packageName))
        process.importance = importance
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(process))
    }

    private fun printNotifications() {
        val all = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        for (n in all.drop(notificationsPrinted)) {
            out.println("=== notification: ${n.extras.getCharSequence(Notification.EXTRA_TITLE)} / ${n.extras.getCharSequence(Notification.EXTRA_TEXT)}")
        }
        notificationsPrinted = all.size
    }

    /** The system's download service: fetches each request the app enqueued, then reports it complete. */
    private fun serveDownloads() {
        val shadow = shadowOf(downloadManager)
        for (id in 0L until shadow.requestCount.toLong()) {
            if (id in handledDownloads) continue
            val request = shadow.getRequest(id) ?: continue
            handledDownloads += id
            val r = Shadow.extract<ShadowDownloadManager.ShadowRequest>(request)
            val dest = r.destination?.path
            if (dest == null) {
                out.println("=== download ${r.uri}: no destination")
                continue
            }
            val bytes = URL(r.uri.toString()).openStream().use { it.readBytes() }
            File(dest).apply { parentFile?.mkdirs() }.writeBytes(bytes)
            r.status = DownloadManager.STATUS_SUCCESSFUL
            r.totalSize = bytes.size.toLong()
            r.bytesSoFar = bytes.size.toLong()
            out.println("=== download ${r.uri} -> $dest (${bytes.size} bytes)")
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(app.packageName))
        }
    }

    fun printScreen(activity: Activity) {
        out.println("--- screen ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        dump(activity.window.decorView, 1)
        printNewDialogs()
        printSentToGame()
    }

    private fun printNewDialogs() {
        for (dialog in ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing && printedDialogs.add(dialog)) {
                out.println("--- dialog on top: ${dialog.javaClass.name}")
                dialog.window?.decorView?.let { dump(it, 1) }
            }
        }
    }

    private fun printSentToGame() {
        val sent = try {
            com.unity3d.player.UnityPlayer.sentToGame()
        } catch (e: LinkageError) {
            return
        }
        for (line in sent.drop(sentPrinted)) out.println("=== app -> game: $line")
        sentPrinted = sent.size
    }

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID && v.id != 0) runCatching { " #" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val desc = v.contentDescription?.takeIf { it.isNotEmpty() }?.let { " [$it]" } ?: ""
        val checked = (v as? CompoundButton)?.let { if (it.isChecked) " (on)" else " (off)" } ?: ""
        val page = (v as? WebView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }?.let {
            " html \"" + it.replace(Regex("(?s)<style.*?</style>|<[^>]+>"), " ").replace(Regex("\\s+"), " ").trim().take(100) + "…\""
        } ?: ""
        // the view a fragment shows (e.g. the game's player in GameFragment) names its fragment
        val fragment = runCatching { FragmentManager.findFragment<Fragment>(v) }.getOrNull()
            ?.takeIf { it.view === v }?.let { " (view of ${it.javaClass.simpleName})" } ?: ""
        if (depth <= 2 || id.isNotEmpty() || text.isNotEmpty() || desc.isNotEmpty() || fragment.isNotEmpty())
            out.println("  ".repeat(depth) + v.javaClass.simpleName + id + text + desc + checked + page + fragment)
        if (v is RootForTest) dumpSemantics(v.semanticsOwner.unmergedRootSemanticsNode, depth + 1)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    private fun dumpSemantics(node: SemanticsNode, depth: Int) {
        val c = node.config
        val parts = listOfNotNull(
            c.getOrNull(SemanticsProperties.TestTag)?.let { "tag=$it" },
            c.getOrNull(SemanticsProperties.Text)?.joinToString()?.let { "\"$it\"" },
            c.getOrNull(SemanticsProperties.EditableText)?.let { "edit=\"$it\"" },
            c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString()?.let { "[$it]" },
            c.getOrNull(SemanticsProperties.Role)?.toString(),
        )
        if (parts.isNotEmpty()) out.println("  ".repeat(depth) + "compose " + parts.joinToString(" "))
        node.children.forEach { dumpSemantics(it, if (parts.isEmpty()) depth else depth + 1) }
    }
}
