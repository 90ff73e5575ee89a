package dev

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.PrintStream
import java.time.Duration

/**
 * The host's part of the start: starts activities the way the system would (Robolectric doesn't
 * follow startActivity), runs the main looper, and prints what each screen shows: the view tree
 * with ids and texts, the dialogs on top, the Compose semantics tree, and what the app sent to the
 * game.
 */
class Screens(private val app: Application, private val out: PrintStream) {
    private val activities = mutableListOf<Activity>()
    private val controllers = mutableMapOf<Activity, ActivityController<out Activity>>()
    private val printedDialogs = mutableSetOf<Dialog>()
    private var sentPrinted = 0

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
        below?.let { controllers[it]?.pause() }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<out Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        below?.let { controllers[it]?.stop() }
        val activity = controller.get()
        controllers[activity] = controller
        activities += activity
        printScreen(activity)
    }

    /** Runs the main looper for [ms] in steps, following and printing what happens. */
    fun runFor(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(250L, left)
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
            // The activity below comes back to the foreground.
            if (wasTop) current()?.let { top -> controllers[top]?.restart()?.resume() }
        }
        printNewDialogs()
        printSentToGame()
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
        val desc = v.contentDescription?.takeIf { it.isNotEmpty() && v is ImageView }?.let { " [$it]" } ?: ""
        val checked = (v as? CompoundButton)?.let { if (it.isChecked) " (on)" else " (off)" } ?: ""
        if (depth <= 2 || id.isNotEmpty() || text.isNotEmpty() || desc.isNotEmpty())
            out.println("  ".repeat(depth) + v.javaClass.simpleName + id + text + desc + checked)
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
