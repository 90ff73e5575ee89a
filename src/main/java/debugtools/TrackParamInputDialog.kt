/*
 * Asks for a parameter in an EditText inflated from a layout. On the positive button, the trimmed
 * text is added to EventTrackReminder's track params and tracking is switched on.
 */
package debugtools

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import com.ixtafen.analytics.event.R

/**
 * 输入参数弹窗
 * 保存输入的参数到内存中
 */
internal object TrackParamInputDialog : (Context) -> Unit {

  override fun invoke(it: Context) {
    showInputDialog(it)
  }

  private fun showInputDialog(it: Context) {
    // The cast needs the layout's root view to be an EditText itself.
    val editText = LayoutInflater.from(it)
        .inflate(R.layout.track_param_input, null) as EditText

    AlertDialog.Builder(it)
        .setTitle("输入需要追踪的参数")
        .setView(editText)
        .setNegativeButton("取消", null)
        .setPositiveButton("追踪") { dialog, which ->
          saveParam(editText, dialog, which)
        }.show()
  }

  private fun saveParam(edit: EditText, dialog: DialogInterface, which: Int) {
    val trim = edit.text.toString().trim()
    // Blank input adds nothing and leaves the tracking switch as it was.
    if(trim.isBlank()) return

    EventTrackReminder.getTrackParams().add(trim)

    // Tracking is switched on after every non-blank entry, even if it was already on.
    EventTrackReminder.setTrackEnabled(true)
  }
}
