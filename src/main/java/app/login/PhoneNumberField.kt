/*
 * Shows a full-width, single-line text field for a phone number that is bound to a MutableState
 * owned by the caller. Each accepted edit is written back into that state, and reading it during
 * composition makes the field recompose with the new text. Edits whose result reaches 15
 * characters are dropped and the old value stays. invoke forwards to RenderContent, so an instance
 * can be called like a composable with the surrounding ColumnScope.
 */
package app.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

internal class PhoneNumberField(

    private val phoneNumber: MutableState<String>,

) {

    @Composable
    fun RenderContent(scope: ColumnScope) {
        // Reading the state during composition subscribes this composable, so writing
        // phoneNumber.value from anywhere redraws the field.
        val s = phoneNumber.value
        val modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp)
        val bodyMedium = MaterialTheme.typography.bodyMedium
        // Both container colors come from the same packed ULong, so the background does not change
        // when the field gains or loses focus.
        val d = Color(ThemeColors.colorGray.toULong())
        val d1 = Color(ThemeColors.colorGray.toULong())
        val colors = TextFieldDefaults.colors(
            focusedContainerColor = d,
            unfocusedContainerColor = d1,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
        )
        // The number keyboard type only selects the soft keyboard layout; it does not filter the
        // text that reaches onValueChange.
        val options = KeyboardOptions(keyboardType = KeyboardType.Number)
        TextField(
            value = s,
            onValueChange = {
                // Input is limited to fewer than 15 characters
                if (it.length < 15) {
                    // The whole candidate string is accepted or rejected, never truncated: typing
                    // a 14th character is kept, but a paste that would give 15 characters leaves
                    // the previous value unchanged.
                    phoneNumber.value = it
                }
            },
            modifier = modifier,
            textStyle = bodyMedium,
            placeholder = { VerifyScreenComposables.phoneHintStyled() },
            keyboardOptions = options,
            singleLine = true,
            colors = colors,
        )
    }

    @Composable
    operator fun invoke(p1: ColumnScope) {
        RenderContent(p1)
    }
}
