/*
 * Builds an agreement sentence whose two colored spans carry string annotations, and turns a tap
 * on the text into a callback with the tapped annotation's value. It also provides a toggle button
 * that keeps its own checked flag, notifies the caller on each click, and fades a second icon over
 * the first while checked.
 */
package app.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

@Composable
fun AgreementText(
    onClick: (String) -> Unit
) {
    val annotatedString = buildAnnotatedString {
        append("我已阅读并同意")
        withStyle(style = SpanStyle(color = Color(ThemeColors.colorDefault.toULong()))) {
            // Tag and annotation value are the same string, so the caller receives "tos" or "pp"
            // when this span is tapped.
            pushStringAnnotation(tag = "tos", annotation = "tos")
            append("《用户协议》")
        }
        append("及")
        withStyle(style = SpanStyle(color = Color(ThemeColors.colorDefault.toULong()))) {
            pushStringAnnotation(tag = "pp", annotation = "pp")
            append("《隐私条款》")
        }
        append("，未注册的手机号或第三方账号验证成功后将自动创建账号。")
    }
    ClickableText(
        text = annotatedString,
        style = MaterialTheme.typography.labelSmall,
        onClick = { offset ->
            // Reports the tag of the annotation under the tapped character, if any
            annotatedString
                .getStringAnnotations(start = offset, end = offset)
                .firstOrNull()?.let {
                    // it.item is the annotation value, so the callback gets the pushed string
                    // rather than the visible text.
                    onClick(it.item)
                }
        },
    )
}

@Composable
fun AgreementCheckbox(
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The checked parameter only seeds this state on first composition; later changes from the
    // caller are ignored, so the button owns the value afterwards.
    val checkedDelegate = remember { mutableStateOf(checked) }
    var isChecked by checkedDelegate
    IconButton(
        onClick = {
            isChecked = !isChecked
            onCheckedChange(isChecked)
        },
        modifier = modifier
    ) {
        ProviderIconA()
        // The second icon is drawn over the first only while checked, fading in or out over 100 ms
        // to or from full transparency.
        AnimatedVisibility(
            visible = isChecked,
            modifier = Modifier,
            enter = fadeIn(
                animationSpec = keyframes { durationMillis = 100 },
                initialAlpha = 0.0f
            ),
            exit = fadeOut(
                animationSpec = keyframes { durationMillis = 100 },
                targetAlpha = 0.0f
            )
        ) {
            ProviderIconB()
        }
    }
}
