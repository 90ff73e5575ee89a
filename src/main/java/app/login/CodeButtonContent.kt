/*
 * Renders the trailing content of a verification-code row. While a code has been typed, it shows a
 * tappable icon that empties the code, followed by a label with either the remaining countdown or
 * the fetch prompt. All three values come from state objects passed in by the caller, and the only
 * one this class changes is the code, when it clears it.
 */
package app.login

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * 验证码按钮内容
 */
class CodeButtonContent(private val verifyCodeState: MutableState<String>,
                               private val countdownState: MutableIntState,
                               private val sendingState: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: RowScope)
    {
        if (verifyCodeState.value.isNotEmpty()) {
            Box(
                modifier = Modifier.clickable(onClick = { clearVerifyCode(verifyCodeState) }).padding(end = 4.dp)
            ) {
                ProviderIconG()
            }
        }
        // A countdown of 5 shows "5s", while zero or below falls back to the fetch label.
        val text = if (countdownState.intValue > 0) "${countdownState.intValue}s" else "获取"
        val color = if (sendingState.value) MaterialTheme.colorScheme.secondary else Color(ThemeColors.getColorSilver().toULong())
        Text(text = text, color = color)
    }

    companion object {
        private fun clearVerifyCode(state: MutableState<String>) {
            state.value = ""
        }
    }
}
