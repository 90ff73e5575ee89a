/*
 * Shows one event's time and value as two lines in a dialog titled with the given title.
 */
package debugtools

import android.content.Context

import androidx.appcompat.app.AlertDialog

/**
 * 事件值详情
 */
internal class SimpleEventDialog(private val time: String, private val value: String, private val title: String) : (Context) -> Unit {
  override fun invoke(it: Context) {
    showEvent(it)
  }

  private fun showEvent(it: Context) {
    AlertDialog.Builder(it)
        .setTitle(title)
        .setMessage("时间--$time\n值--$value")
        .show()
  }
}
