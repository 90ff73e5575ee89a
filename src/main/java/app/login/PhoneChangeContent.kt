/*
 * Draws the verification-code field for changing the bound phone number, with a button laid over
 * its right end that asks for a new code. The field text, focus flag and countdown are
 * caller-owned states, so the button content and the parent read the same values. A click checks
 * the entered number against the original number and sets the countdown to 60 before calling
 * onChangePhone. When a check fails, the message is written into the shared toast holder and
 * showToast is raised.
 */
package app.login

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref

/**
 * 换绑手机号内容组件
 */
class PhoneChangeContent(
    private val verifyCode: MutableState<String>,
    private val hasFocusSMS: MutableState<Boolean>,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val originalPhone: String?,
    private val toastMessage: Ref.ObjectRef<String>,
    private val onChangePhone: (String) -> Unit,
    private val phoneNumber: MutableState<String>,
    private val showToast: MutableState<Boolean>,
    private val timeLeft: MutableIntState
) {
    @Composable
    fun ColumnScope.Content() {
        // The Box lets the button overlap the right end of the text field instead of sitting
        // beside it.
        Box(contentAlignment = Alignment.TopStart) {
            // Input longer than six characters is dropped as a whole, so pasting seven digits
            // leaves the previous value unchanged.
            TextField(
                value = verifyCode.value,
                onValueChange = { if (it.length <= 6){ verifyCode.value = it
                    // Once all six digits are entered, dismiss the keyboard
                    if(FeatureFlags.isEnabled() && it.length == 6){
                        // The keyboard and focus are released only when the feature flag is on;
                        // otherwise the field keeps focus after the sixth digit.
                        keyboardController?.hide()
                        focusManager.clearFocus(force = true)
                    }
                }},
                modifier = Modifier.defaultMinSize(minHeight = 48.dp).fillMaxWidth().onFocusChanged {
                    // This focus flag is the same state passed to CodeButtonContent below.
                    hasFocusSMS.value = it.isFocused
                },
                placeholder = VerifyScreenComposables.getCodeHint(),
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color(ThemeColors.getColorGray().toULong()),
                    unfocusedContainerColor = Color(ThemeColors.getColorGray().toULong()),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                ),
                textStyle = MaterialTheme.typography.bodyMedium
            )

            TextButton(
                onClick = {
                    onChangePhoneClick(
                        originalPhone,
                        toastMessage,
                        onChangePhone,
                        phoneNumber,
                        showToast,
                        timeLeft
                    )
                },
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 8.dp),
                content = { CodeButtonContent(verifyCode, timeLeft, hasFocusSMS).invoke(this) }
            )
        }
    }

    companion object {

        private fun onChangePhoneClick(
            originalPhone: String?,
            toastMessage: Ref.ObjectRef<String>,
            onChangePhone: (String) -> Unit,
            phoneNumber: MutableState<String>,
            showToast: MutableState<Boolean>,
            timeLeft: MutableIntState
        ) {
            // The number must be exactly 11 characters long; a 10-digit entry goes to the else
            // branch and shows the invalid-number toast.
            if (phoneNumber.value.length == 11) {
                // A null originalPhone never equals the entered value, so with no original number
                // any 11-character entry goes on.
                if (originalPhone != phoneNumber.value) {
                    // While the countdown is above zero, a click does nothing and shows no toast,
                    // which blocks repeated requests.
                    if (timeLeft.intValue == 0) {
                        // The countdown is set before onChangePhone runs, so a second click during
                        // the callback is already turned away by the check above.
                        timeLeft.intValue = 60
                        onChangePhone(phoneNumber.value)
                    }
                } else {
                    toastMessage.element = "换绑号码与原号码一致，请重新尝试"
                    showToast.value = true
                }
            } else {
                toastMessage.element = "请先输入正确的手机号"
                showToast.value = true
            }
        }
    }
}
