/*
 * Renders a verification-code text field with a send-code button laid over its right end, both
 * inside one Box. The class owns no state: the field writes verifyCode and hasFocus, and the
 * button reads phoneNumber and timeLeft and writes timeLeft, toastMessage and showToast, all
 * through holders the caller also keeps. Pressing the button sets timeLeft to 60 and then calls
 * onSendCode. After that, something outside must count timeLeft back to 0 (for example countdown)
 * before the button will act again. Content must be called on a ColumnScope during composition.
 */
package app.login

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref

/**
 * Every constructor argument is a shared holder or a callback, so writes made here are seen by any
 * other code holding the same references. toastMessage is a plain Ref rather than Compose state,
 * so changing it alone does not cause recomposition; showToast is set together with it for that
 * reason.
 */
internal class LoginFormContent(
    private val minWidth: Float,
    private val keyboardController: SoftwareKeyboardController?,
    private val verifyCode: MutableState<String>,
    private val hasFocus: MutableState<Boolean>,
    private val focusManager: FocusManager,
    private val onSendCode: (String) -> Unit,
    private val toastMessage: Ref.ObjectRef<String>,
    private val phoneNumber: MutableState<String>,
    private val timeLeft: MutableIntState,
    private val showToast: MutableState<Boolean>,
    private val verifyCodeInput: MutableState<String>,
) {
    @Composable
    fun ColumnScope.Content() {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The 48dp minimum height and the minWidth value apply only to the field. Every focus
            // change is copied into hasFocus, which VerifyCodeButtonContent receives.
            val textModifier = Modifier
                .defaultMinSize(minWidth = minWidth.dp, minHeight = 48.dp)
                .onFocusChanged {
                    hasFocus.value = it.isFocused
                }
            val bodyMedium = MaterialTheme.typography.bodyMedium
            TextField(
                value = verifyCode.value,
                onValueChange = { input ->
                    if (input.length <= 6) {
                        // Input longer than 6 characters is dropped and the previous text stays.
                        // For example, pasting 7 digits leaves the field unchanged.
                        verifyCode.value = input
                        // When FeatureFlags.isEnabled() is true, reaching exactly 6 characters
                        // hides the keyboard and force-clears focus. Losing focus also sets
                        // hasFocus to false through the modifier above.
                        if (FeatureFlags.isEnabled()) {
                            if (input.length == 6) {
                                keyboardController?.hide()
                                focusManager.clearFocus(true)
                            }
                        }
                    }
                },
                modifier = textModifier,
                readOnly = false,
                textStyle = bodyMedium,
                placeholder = ComposableLambdas.getVerifyCodeHintLambda(),
                leadingIcon = ComposableLambdas.getFooterLambda(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = { keyboardController?.hide() },
                ),
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color(ThemeColors.getColorPeach().toULong()),
                    unfocusedContainerColor = Color(ThemeColors.getColorPeach().toULong()),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                )
            )
            // Aligned CenterEnd inside the Box, so the button sits over the trailing edge of the
            // text field rather than beside it.
            TextButton(
                // Requests a code only for an 11-digit number and while no countdown is running
                onClick = {
                    if (phoneNumber.value.length == 11) {
                        // timeLeft is set before onSendCode runs, so any repeated tap finds a
                        // value above 0 and does nothing. For example, a tap at 0 sets 60, and
                        // taps while it counts 60 to 1 are ignored.
                        if (timeLeft.intValue == 0) {
                            timeLeft.intValue = 60
                            onSendCode(phoneNumber.value)
                        }
                    } else {
                        // Any other length, such as 10 digits, sets a prompt to enter a valid
                        // phone number first and raises showToast, while timeLeft stays unchanged.
                        toastMessage.element = "请先输入正确的手机号"
                        showToast.value = true
                    }
                },
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 8.dp),
                content = {
                    VerifyCodeButtonContent(
                        verifyCode,
                        timeLeft,
                        verifyCodeInput,
                        hasFocus
                    ).VerifyCodeButton(this)
                }
            )
        }
    }
}
