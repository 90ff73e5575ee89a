/*
 * Builds plain text for one event and shows it in a dialog titled with title and titleSuffix
 * joined. The text is the time, a blank line, then one "key:value" line per parameter.
 */
package debugtools

import android.content.Context

import androidx.appcompat.app.AlertDialog

/**
 * 事件详情
 */
internal class EventDetailDialog(private val time: String, private val params: Map<String, Any?>?, private val title: String, private val titleSuffix: String) : (Context) -> Unit {
  override fun invoke(it: Context) {
    showDetail(it)
  }

  private fun showDetail(it: Context) {
    val sb = StringBuilder()
    sb.append("时间--").append(time)
    sb.appendLine()
    sb.appendLine()
    // When params is null, only the time line is shown.
    params?.forEach { (key, value) ->
      sb.append(key).append(":").append(value)
      sb.appendLine()
    }

    // The copied-parameters note is added whenever params is non-null, even when the map is empty.
    params?.let {
      sb.append("(参数已复制)")
    }

    AlertDialog.Builder(it)
        .setTitle("$title$titleSuffix")
        .setMessage(sb.toString())
        .show()
  }
}
