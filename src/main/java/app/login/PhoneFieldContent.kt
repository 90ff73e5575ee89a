/*
 * Renders a single-line numeric phone-number field whose text and focus live in caller-owned state
 * holders. Every edit goes through onPhoneNumberInput. It accepts at most 11 characters, and when
 * FeatureFlags.isEnabled() is true it closes the keyboard and drops focus once 11 are entered.
 * Focus changes are copied into hasFocusPhone. The Done key only hides the keyboard. Calling
 * invoke delegates straight to PhoneField.
 */
package app.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Column content; invoke forwards the ColumnScope to PhoneField, which does not read it.
 */
class PhoneFieldContent(
    private val minWidth: Dp,
    private val controller: SoftwareKeyboardController?,
    private val phoneNumber: MutableState<String>,
    private val hasFocusPhone: MutableState<Boolean>,
    private val focusManager: FocusManager,
) {
    /**
     * Copies the field's focus into the shared hasFocusPhone, so anything else that reads that
     * state recomposes when the field gains or loses focus.
     */
    private fun handleFocusChanged(hasFocusPhone: MutableState<Boolean>, it: FocusState) {
        hasFocusPhone.value = it.isFocused
    }
    /**
     * Unlike the auto-dismiss in onPhoneNumberInput, this only hides the keyboard and keeps focus,
     * so hasFocusPhone stays true after Done.
     */
    private fun hideKeyboardOnDone(controller: SoftwareKeyboardController?,scope: KeyboardActionScope) {
        controller?.hide()
    }
    private fun onPhoneNumberInput(
        controller: SoftwareKeyboardController?, focusManager: FocusManager, phoneNumber: MutableState<String>,
        it: String
    ) {
        // Input longer than 11 characters is ignored; a complete number may dismiss the keyboard
        if (it.length <= 11) {
            // Only accepted edits reach the state. For example, pasting "123456789012" (12
            // characters) is dropped whole, and the field keeps showing its previous text.
            phoneNumber.value = it
            // Auto-dismiss happens only when FeatureFlags.isEnabled() is true and the text is exactly
            // 11 characters; otherwise the keyboard stays up.
            if (FeatureFlags.isEnabled() && it.length== 11) {
                controller?.hide()
                // Forcing focus off fires onFocusChanged, which sets hasFocusPhone to false
                // through handleFocusChanged.
                focusManager.clearFocus(true)
            }
        }
    }
    @Composable
    fun PhoneField(columnScope: ColumnScope) {
        // Reading the state during composition makes PhoneField recompose after each accepted
        // edit.
        val s = phoneNumber.value
        val modifier = Modifier
            .defaultMinSize(minWidth = minWidth, minHeight = 48.dp)
            .onFocusChanged { handleFocusChanged(hasFocusPhone, it) }
        val bodyMedium = MaterialTheme.typography.bodyMedium
        // Both container colors are the same peach, so the background does not change with focus;
        // transparent indicators remove the underline in every state.
        val colors = TextFieldDefaults.colors(
            focusedContainerColor = Color(ThemeColors.colorPeach.toULong()).also {},
            unfocusedContainerColor = Color(ThemeColors.colorPeach.toULong()).also {},
            focusedIndicatorColor = androidx.compose.ui.graphics.Color.Transparent,
            unfocusedIndicatorColor = androidx.compose.ui.graphics.Color.Transparent,
            disabledIndicatorColor = androidx.compose.ui.graphics.Color.Transparent,
        )
        // Requests a numeric keypad with a Done key, and that key is handled by the actions below.
        val options = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done,
        )
        val actions = KeyboardActions(
            onDone = {
                hideKeyboardOnDone(controller, this)
            }
        )
        // The field is controlled: it shows s, and its text changes only when onPhoneNumberInput
        // writes phoneNumber.
        TextField(
            value = s,
            onValueChange = {
                onPhoneNumberInput(controller, focusManager, phoneNumber, it)

            },
            modifier = modifier,
            textStyle = bodyMedium,
            placeholder = phoneHintLambda,
            leadingIcon = emptyStateLambda,
            keyboardOptions = options,
            keyboardActions = actions,
            singleLine = true,
            colors = colors,
        )
    }

    /**
     * Lets an instance be called like a composable lambda that takes a ColumnScope.
     */
    @Composable
    operator fun invoke(p1: ColumnScope) {
        PhoneField(p1)
    }

}
