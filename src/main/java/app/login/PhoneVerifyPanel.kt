/*
 * Lays out the phone-verification panel as a padded, scrollable column. Every piece of state
 * arrives from the caller as a MutableState, State or Ref holder, so the nested PhoneInputCard and
 * PhoneChangeContent objects and the click handler read and write the same values the caller
 * observes. A LaunchedEffect keyed on the countdown value runs countdown(countdown) again after
 * each change. Pressing the enabled button sets blockTouch, hides the keyboard and launches
 * runChangePhone in the supplied coroutine scope, passing it the code checker and the result
 * holders.
 */
package app.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Animated panel content: phone number card, SMS code card, error text and the confirm button.
internal class PhoneVerifyPanel(

    private val paddingState: MutableState<Dp>,

    private val title: String,

    private val subtitle: String,

    private val phoneInputTall: MutableState<Boolean>,

    private val phoneCardHighlight: MutableState<Boolean>,

    private val phoneNumber2: MutableState<String>,

    private val keyboardController: SoftwareKeyboardController?,

    private val focusManager: FocusManager,

    private val smsFocusState: MutableState<Boolean>,

    private val verifyCode: MutableState<String>,

    private val currentPhone: String,

    private val toastMessage: Ref.ObjectRef<String>,

    private val onCodeSent: (String) -> Unit,

    private val showToast: MutableState<Boolean>,

    private val countdown: MutableIntState,

    private val errorText: MutableState<String>,

    private val verifyEnabled: State<Boolean>,

    private val scope: CoroutineScope,

    private val blockTouch: MutableState<Boolean>,

    private val checkCode: suspend (String, String) -> LoginResult,

    private val isSuccessful: Ref.BooleanRef,

) {

    /**
     * Reads paddingState, phoneInputTall, the highlight and focus flags, errorText, countdown and
     * verifyEnabled during composition, so a write to any of them recomposes the affected part of
     * the panel.
     */
    @Composable
    fun RenderContent(visibilityScope: AnimatedVisibilityScope) {
        // Start and end padding both follow paddingState, so changing that one value narrows or
        // widens the whole panel symmetrically.
        val paddedModifier = Modifier
            .padding(start = paddingState.value, top = 22.dp, end = paddingState.value)
        // Scrolling is applied inside the padding, so the padded edges stay fixed while the
        // content scrolls, starting at offset 0.
        val scrollModifier = paddedModifier.verticalScroll(rememberScrollState(0), reverseScrolling = false)

        Column(modifier = scrollModifier) {
            Text(
                text = title,
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The gap above the phone card grows from 12dp to 40dp while phoneInputTall is true.
            Spacer(Modifier.height(if (phoneInputTall.value) 40.dp else 12.dp))
            val shape = RoundedCornerShape(28.dp)
            // The secondary-color border appears only while phoneCardHighlight is true; passing
            // null leaves the card without a border.
            val stroke = if (phoneCardHighlight.value) {
                BorderStroke(2.dp, MaterialTheme.colorScheme.secondary)
            } else {
                null
            }
            Card(
                modifier = Modifier.padding(horizontal = 6.dp),
                shape = shape,
                border = stroke,
            ) {
                // A new PhoneInputCard is built on each recomposition and invoked with the card's
                // ColumnScope; it holds the same phoneNumber2 and phoneCardHighlight holders, so
                // its writes to them reach this panel.
                PhoneInputCard(
                    phoneNumber2,
                    phoneCardHighlight,
                    keyboardController,
                    focusManager,
                )(this)
            }
            Spacer(Modifier.height(12.dp))
            Column {
                // The SMS card border follows smsFocusState in the same way as the phone card
                // border follows its highlight flag.
                val stroke1 = if (smsFocusState.value) {
                    BorderStroke(2.dp, MaterialTheme.colorScheme.secondary)
                } else {
                    null
                }
                Card(
                    modifier = Modifier.padding(horizontal = 6.dp),
                    shape = shape,
                    border = stroke1,
                ) {
                    // PhoneChangeContent receives the code, countdown, toast holders and the
                    // onCodeSent callback; with(...) runs its Content() on that instance inside
                    // the card's scope.
                    with(PhoneChangeContent(
                        verifyCode,
                        smsFocusState,
                        keyboardController,
                        focusManager,
                        currentPhone,
                        toastMessage,
                        onCodeSent,
                        phoneNumber2,
                        showToast,
                        countdown,
                    )) { Content() }
                }
                Spacer(Modifier.height(2.dp))
                // The error line sits under the SMS card and shows whatever errorText currently
                // holds.
                val errorMessage = errorText.value
                Text(
                    text = errorMessage,
                    modifier = Modifier.padding(start = 16.dp),
                    color = Color.Red,
                    style = MaterialTheme.typography.labelSmall,
                )
                // Reading intValue here makes this Column recompose on every change, and that
                // recomposition re-keys the effect below.
                val countdownValue = countdown.intValue
                // Keying on the current countdown value restarts the effect on every change, and
                // Compose cancels the previous run first. This means only one countdown
                // is active at a time.
                LaunchedEffect(countdownValue) { countdown(countdown) }
            }
            Spacer(Modifier.height(0.dp))
            val values = PaddingValues(vertical = 12.dp)
            // The button's enabled flag is read from verifyEnabled, so the button is re-enabled or
            // disabled whenever that state changes.
            val enabled = verifyEnabled.value
            val buttonModifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 48.dp)
                .padding(horizontal = 16.dp)
            // The click handler gets every holder explicitly, so it writes results back into the
            // caller's state rather than into local copies.
            Button(
                onClick = {
                    onVerifyClick(
                        keyboardController,
                        scope,
                        blockTouch,
                        checkCode,
                        toastMessage,
                        isSuccessful,
                        phoneNumber2,
                        verifyCode,
                        showToast,
                    )
                },
                modifier = buttonModifier,
                enabled = enabled,
                contentPadding = values,
            ) {
                VerifyScreenComposables.doneLabel()
            }
        }
    }

    @Composable
    operator fun invoke(p1: AnimatedVisibilityScope) {
        RenderContent(p1)
    }

    /**
     * Holds the click handler as a plain function with no captured fields; all of its inputs come
     * through parameters.
     */
    private companion object {

        private fun onVerifyClick(
            keyboardController: SoftwareKeyboardController?,
            scope: CoroutineScope,
            blockTouch: MutableState<Boolean>,
            checkCode: suspend (String, String) -> LoginResult,
            toastMessage: Ref.ObjectRef<String>,
            isSuccessful: Ref.BooleanRef,
            phoneNumber2: MutableState<String>,
            verifyCode: MutableState<String>,
            showToast: MutableState<Boolean>,
        ) {
            // blockTouch is set synchronously, before the coroutine is even scheduled, so touches
            // are blocked from the moment of the click; the same holder is then passed to
            // runChangePhone.
            blockTouch.value = true
            keyboardController?.hide()
            // The work runs in the caller's CoroutineScope, so it continues after onClick returns
            // and is cancelled together with that scope.
            scope.launch {
                runChangePhone(
                    checkCode,
                    toastMessage,
                    isSuccessful,
                    phoneNumber2,
                    verifyCode,
                    showToast,
                    blockTouch,
                )
            }
        }
    }
}
