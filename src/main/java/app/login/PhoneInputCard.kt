/*
 * Builds a phone-number field for a column: a single-line text field with a numeric keyboard. Its
 * text and focus flag live in state objects passed in by the caller, and a clear icon sits over
 * its right end while text is present. Every edit passes through onPhoneInput, which accepts at
 * most 11 characters. When the feature flag allows, it also hides the keyboard and drops focus
 * once the eleventh character arrives. Focus changes are copied into focusState so other
 * composables can react to them.
 */
package app.login

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * 手机号输入卡片内容
 */
class PhoneInputCard(private val phoneState: MutableState<String>,
                            private val focusState: MutableState<Boolean>,
                            private val controller: SoftwareKeyboardController?,
                            private val focusManager: FocusManager) {
    @Composable
    operator fun invoke(scope: ColumnScope)
    {
        Box {
            TextField(
                value = phoneState.value,
                onValueChange = { onPhoneInput(controller, focusManager, phoneState, it) },
                modifier = Modifier
                    .defaultMinSize(minHeight = 48.dp)
                    .fillMaxWidth().onFocusChanged { updateFocus(focusState, it) },
                textStyle = MaterialTheme.typography.bodyMedium,
                placeholder = VerifyScreenComposables.getPhoneHint(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color(ThemeColors.getColorGray().toULong()),
                    unfocusedContainerColor = Color(ThemeColors.getColorGray().toULong()),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                ),
            )
            // 右侧：清除按钮
            if (phoneState.value.isNotEmpty()) {
                // CenterEnd inside the Box places the icon over the field's right edge, and the
                // trailing Spacer keeps 20dp between the icon and that edge.
                Row(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Box(modifier = Modifier.clickable(onClick = { clearPhoneInput(phoneState) })) {
                        ProviderIconG()
                    }
                    Spacer(modifier = Modifier.width(20.dp))
                }
            }
        }
    }

    companion object {
        private fun updateFocus(state: MutableState<Boolean>, it: FocusState) {
            state.value = it.isFocused
        }

        /**
         * Only length is checked, since KeyboardType.Number is just a keyboard hint and non-digits
         * are not filtered. An edit longer than 11 characters, such as a 12-digit paste, is
         * dropped whole rather than truncated. Because the TextField shows only phoneState, the
         * rejected text never appears.
         */
        private fun onPhoneInput(controller: SoftwareKeyboardController?, focusManager: FocusManager, state: MutableState<String>, it: String) {
            if (it.length <= 11) {
                state.value = it
                // This fires only when the length is exactly 11, so deleting back to 10 does not
                // reopen the keyboard. If controller is null, only focus is cleared.
                if (FeatureFlags.isEnabled() && it.length == 11) {
                    controller?.hide()
                    // force = true clears focus even when the focused field has captured it.
                    focusManager.clearFocus(force = true)
                }
            }
        }

        private fun clearPhoneInput(state: MutableState<String>) {
            state.value = ""
        }
    }
}
