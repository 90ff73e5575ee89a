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
import android.view.KeyEvent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.adjust.sdk.Adjust
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.google.firebase.analytics.FirebaseAnalytics
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.messaging.FirebaseMessaging
import com.umeng.analytics.MobclickAgent
import loopback.FeedbackRoute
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
    private val printedNotifications = mutableSetOf<Notification>()
    private var toastsShown = 0
    private var feedbackPrinted = 0
    private val analyticsPrinted = mutableMapOf<String, MutableList<String>>()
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
        if (ShadowToast.shownToastCount() > toastsShown) {
            // a toast with its own view (the pay screen's) shows the texts of that view
            val own = mutableListOf<String>()
            ShadowToast.getLatestToast()?.view?.let { v -> find(v) { if (it is TextView && it.text.isNotEmpty()) own += it.text.toString(); false } }
            out.println("=== toast: ${ShadowToast.getTextOfLatestToast() ?: own.joinToString(" ")}")
        }
        toastsShown = ShadowToast.shownToastCount()
        printNotifications()
        printAnalytics()
        for (sent in FeedbackRoute.received.drop(feedbackPrinted)) {
            out.println("=== feedback server received: ${sent.fields} files ${sent.files.mapValues { "${it.value.size} bytes" }}")
        }
        feedbackPrinted = FeedbackRoute.received.size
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

    /** Taps the view with that id name (else the one showing that text) or the Compose node showing it. */
    fun click(name: String) {
        val view = view(name)
        val node = if (view == null) node(name, SemanticsActions.OnClick) else null
        if (view == null && node == null) {
            out.println("=== click $name: no such view")
            return
        }
        out.println("=== click $name")
        view?.performClick() ?: node!!.config[SemanticsActions.OnClick].action?.invoke()
    }

    /** The player types [value] into the field with that id name, text or hint (a view or a Compose field). */
    fun type(name: String, value: String) {
        val view = view(name) as? TextView
        val node = if (view == null) node(name, SemanticsActions.SetText) else null
        if (view == null && node == null) {
            out.println("=== type $name: no such field")
            return
        }
        out.println("=== type $name: $value")
        view?.setText(value) ?: node!!.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value))
    }

    /** The back key, pressed and released, each to the window on top at that moment (a dialog or the screen). */
    fun back() {
        out.println("=== back")
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            val event = KeyEvent(action, KeyEvent.KEYCODE_BACK)
            ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.dispatchKeyEvent(event) ?: current()?.dispatchKeyEvent(event)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The system's picker answers the app's last request for content with this file. */
    fun pick(path: String) {
        val activity = current() ?: return
        val request = shadowOf(activity).nextStartedActivityForResult
        if (request == null) {
            out.println("=== pick $path: nothing asked for content")
            return
        }
        out.println("=== pick $path")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(path).absoluteFile)))
    }

    /** The shown views: dialogs from the top, then the screen. */
    private fun roots(): List<View> = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }.reversed() +
        listOfNotNull(current()?.window?.decorView)

    private fun view(name: String): View? {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        // only what shows can be tapped or typed into
        if (id != 0) roots().firstNotNullOfOrNull { root -> root.findViewById<View>(id)?.takeIf { it.isShown } }?.let { return it }
        val shown = roots().firstNotNullOfOrNull { find(it) { v -> v is TextView && (v.text.toString() == name || v.hint?.toString() == name) } }
        var v = shown
        while (v != null && !v.hasOnClickListeners() && v !is android.widget.EditText && v.parent is View) v = v.parent as View
        return v ?: shown
    }

    private fun find(v: View, match: (View) -> Boolean): View? = when {
        v.visibility != View.VISIBLE -> null
        match(v) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), match) }
        else -> null
    }

    /** The Compose node with that text, hint or description that takes the action. */
    private fun <T> node(name: String, action: SemanticsPropertyKey<T>): SemanticsNode? {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        fun composeRoots(v: View): List<RootForTest> = (if (v is RootForTest) listOf(v) else emptyList<RootForTest>()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } } ?: emptyList())
        return roots().flatMap { composeRoots(it) }.flatMap { all(it.semanticsOwner.rootSemanticsNode) }.firstOrNull { n ->
            val c = n.config
            action in c && (c.getOrNull(SemanticsProperties.Text)?.any { it.text == name } == true ||
                c.getOrNull(SemanticsProperties.EditableText)?.text == name ||
                c.getOrNull(SemanticsProperties.ContentDescription)?.contains(name) == true)
        }
    }

    /** The player touches the rating bar with that id and picks that many stars. */
    fun rate(idName: String, stars: Float) {
        val bar = view(idName) as? RatingBar ?: return out.println("=== rate $idName: no such view")
        out.println("=== rate $idName: $stars")
        val now = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0))
        bar.rating = stars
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
        // Robolectric's list is not in post order: each notification not printed before is a new one
        for (n in shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications) {
            if (printedNotifications.add(n)) out.println("=== notification: ${n.extras.getCharSequence(Notification.EXTRA_TITLE)} / ${n.extras.getCharSequence(Notification.EXTRA_TEXT)}")
        }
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

    /** Prints the top screen now, and the top dialog again when one shows. */
    fun printTop() {
        current()?.let { printScreen(it) }
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.let { dialog ->
            out.println("--- dialog on top: ${dialog.javaClass.name}")
            dialog.window?.decorView?.let { dump(it, 1) }
        }
    }

    private fun printNewDialogs() {
        for (dialog in ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing && printedDialogs.add(dialog)) {
                out.println("--- dialog on top: ${dialog.javaClass.name}")
                dialog.window?.decorView?.let { dump(it, 1) }
            }
        }
    }

    /** What the analytics stand-ins got since the last look (events with their parameters, user properties). */
    private fun printAnalytics() {
        val firebase = FirebaseAnalytics.getInstance(app)
        val got = mapOf(
            "Adjust event" to Adjust.trackedEvents.map { "${it.eventToken} ${it.callbackParameters}" },
            "Firebase event" to firebase.events.map { e -> "${e.key} ${e.value.keySet().associateWith { e.value.get(it) }}" },
            "Umeng event" to MobclickAgent.events.map { "${it.key} ${it.value}" },
            "YF event" to YFDataAgent.events.map { "${it.key} ${it.value}" },
            "YF user property" to YFDataAgent.userProperties.map { "${it.key}=${it.value}" },
            "Firebase user property" to firebase.userProperties.map { "${it.key}=${it.value}" },
        )
        for ((sdk, lines) in got) {
            val seen = analyticsPrinted.getOrPut(sdk) { mutableListOf() }
            val new = if (sdk.endsWith("event")) lines.drop(seen.size) else lines - seen.toSet()
            for (line in new) out.println("=== analytics: $sdk $line")
            if (sdk.endsWith("event")) seen += new else { seen.clear(); seen += lines }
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
