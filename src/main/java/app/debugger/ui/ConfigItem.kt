/*
 * Shows one config key and its resolved ConfigResult as a row in the debugger list. A long click
 * registered in init opens an editor only when ConfigCache reports editing as enabled. There, a
 * changed, trimmed value is stored in DebuggerDataManager.POOL under "config_" plus the key. A
 * click shows the value, its source, and any title or description, then copies to the clipboard.
 */
package app.debugger.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.ixtafen.analytics.config.R
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.RecyclerItem
import d3.DebugSettings
import m3.ConfigResult

class ConfigItem(
    val key: String,
    var value: ConfigResult
) : RecyclerItem(null), View.OnClickListener {

    init {
        // Long click opens an editor for the value, only when online-parameter editing is enabled
        setOnLongClick {
            val context = it.context
            // A null editableInfo() or a null value counts as disabled, so only an explicit true
            // shows the editor.
            val builder = if (ConfigCache.cache.editableInfo()?.value == true) {
                val editText = LayoutInflater.from(context).inflate(R.layout.edit_config_value, null) as EditText
                editText.setText(value.value)
                // Captured when the dialog opens, so the comparison uses the value shown rather
                // than one changed later.
                val lastValue = value.value
                AlertDialog.Builder(context)
                    .setTitle("修改在线参数值-重启后生效")
                    .setView(editText)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("修改") { _, _ ->
                        val newValue = editText.text.toString().trim()
                        // Input equal to the shown value writes nothing; for example, "a " trims
                        // to "a" and is skipped when the value was "a".
                        if (newValue != lastValue) {
                            DebuggerDataManager.POOL["config_$key"] = newValue
                        }
                    }
            } else {
                AlertDialog.Builder(context)
                    .setMessage("需先开启\"修改在线参数\"方可修改")
            }
            builder.show()
        }
    }

    /**
     * Matches either a raw String key or another ConfigItem with the same key; any other type
     * returns false.
     */
    override fun matchesKey(key: Any?): Boolean {
        return if(key is String) this.key == key
        else key is ConfigItem && this.key == key.key
    }

    override fun onClick(v: View?) {
        // Ignores views whose tag is not this item, including a null view.
        if(v?.tag != this) return
        val builder = AlertDialog.Builder(v.context)
        val sb = StringBuilder()
        sb.append("key：\t").append(key).append('\n')
        sb.append("值：\t").append(value.value).append('\n')
        // Used as an expression, this when must cover every Source constant, so a new constant
        // needs a label here.
        sb.append("值来源：\t").append(when (value.source) {
            DebugSettings.Source.STATIC -> "应用内默认值"
            DebugSettings.Source.LOCAL_CONFIG -> "本地配置值"
            DebugSettings.Source.LOCAL_SAVED -> "上次使用值"
            DebugSettings.Source.REMOTE -> "服务器返回值"
            DebugSettings.Source.STATIC_FOR_USE -> "应用内默认使用值"
            DebugSettings.Source.CONDITION -> "服务器条件匹配"
            DebugSettings.Source.FORCE_APP -> "应用内限定值"
            DebugSettings.Source.FORCE_REMOTE -> "服务器限定值"
            DebugSettings.Source.FORCE_ADB -> "ADB限定值"
            DebugSettings.Source.FORCE_DEBUG -> "调试限定值"
        }).append('\n')
        // Keys missing from configInfos get a dialog with no title and no description line.
        ConfigCache.cache.configInfos[key]?.also { info ->
            builder.setTitle(info.title)
            info.description?.also { desc ->
                sb.append("说明：\t").append(desc).append('\n')
            }
        }
        sb.append("(值已复制到粘贴板)")
        builder.setMessage(sb.toString())
        builder.show()

        val clipboard = v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the string form of the whole ConfigResult, not value.value.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, value.toString()))
    }
}
