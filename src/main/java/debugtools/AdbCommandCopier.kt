/*
 * When invoked with a view, shows a message naming the adb setprop command that turns on default
 * event tracking. It also puts the same command text on the system clipboard.
 */
package debugtools

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View

import androidx.appcompat.app.AlertDialog

/**
 * 复制adb命令
 */
internal object AdbCommandCopier : (View) -> Unit {
  override fun invoke(it: View) {
    AlertDialog.Builder(it.context)
        .setMessage("可以通过运行\"adb shell setprop debug.gproperty.debugger.track_event true\"开启默认追踪\n(已复制)")
        .show()

    val clipboardManager = it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The clip has a null label, and its text must match the command quoted in the message above.
    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "adb shell setprop debug.gproperty.debugger.track_event true"))
  }
}
