/*
 * Shows a hint that entering a parameter makes a reminder pop up when it is triggered.
 */
package debugtools

import android.view.View

import androidx.appcompat.app.AlertDialog

/**
 * 输入参数提示弹窗
 */
internal object TrackHintDialog : (View) -> Unit {
  override fun invoke(it: View) {
    AlertDialog.Builder(it.context)
        .setMessage("点击输入参数，即可在触发时弹出提醒")
        .show()
  }
}
