/*
 * Renders the trailing part of a verification-code row. When a code has been typed, it shows a
 * clickable icon that clears it, and then a label. The label shows the remaining countdown
 * seconds, or codeText once the countdown ends, and its color depends on visible. All state is
 * owned by the caller; this class only writes verifyCode, by clearing it.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class VerifyCodeButtonContent(
    private val verifyCode: MutableState<String>,
    private val countdown: MutableIntState,
    private val codeText: MutableState<String>,
    private val visible: MutableState<Boolean>
) {
    private fun clearVerifyCodeInput(verifyCode: MutableState<String>) {
        verifyCode.value = ""
    }
    @Composable
    fun VerifyCodeButton(rowScope: RowScope) {
        // The clear icon appears only when there is text; tapping it empties verifyCode, which
        // removes the icon on the next recomposition.
        if (verifyCode.value.length > 0) {
            Box(
                modifier = Modifier
                    .clickable {
                        clearVerifyCodeInput(verifyCode)
                    }
                    .padding(end = 4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                ProviderIconG()
            }
        }

        // A countdown of 42 gives "42s"; zero or below falls back to codeText.
        val s = if (countdown.intValue > 0) {
            "${countdown.intValue}s"
        } else {
            codeText.value
        }
        // The label uses the theme's secondary color while visible is true, and the silver theme
        // color otherwise.
        val l = if (visible.value) {
            MaterialTheme.colorScheme.secondary
        } else {
            Color(ThemeColors.colorSilver.toULong())
        }
        Text(text = s, color = l)
    }

    /**
     * Lets an instance be called like a composable lambda that takes a RowScope.
     */
    @Composable
    operator fun invoke(p1: RowScope) {
        VerifyCodeButton(p1)
    }
}
