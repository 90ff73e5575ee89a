/*
 * Builds a phone-and-code login dialog by creating its UI state and handing it, with the caller's
 * callbacks, to BoxDialogContent, which draws it inside the app theme. The state holders are
 * remembered across recompositions. By default, login waits 1.2 seconds and returns the next entry
 * from debugLoginResults.
 */
package app.login

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

@Composable
public fun LoginOther(
    enabled: Boolean = true,
    onCancel: () -> Unit = {},
    onPhoneChange: (String) -> Unit = {},
    login: suspend (String, String) -> LoginResult = { _: String, _: String ->
        delay(1200)
        debugLoginResults.next()
    },
    onSendCode: () -> Unit = {},
    onClick: () -> Unit = {},
    onDone: () -> Unit = {},
    onFocus: (LoginPlatform) -> Unit = {},
) {
    val dismiss = remember { mutableStateOf(true) }
    val agreed = remember { mutableStateOf(false) }
    // This is a plain Kotlin reference holder, not Compose state, so changing element does not by
    // itself trigger recomposition.
    val smsVerificationCode = Ref.ObjectRef<String>().apply { element = "" }
    val showTip = remember { mutableStateOf(false) }
    val isSending = remember { mutableStateOf(false) }
    val loading = remember { mutableStateOf(false) }
    val tipText = remember { mutableStateOf("") }
    val sendCodeText = remember { mutableStateOf("获取") }
    val phoneState = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    // Submitting needs both the phone number and the verification code
    val isSendEnabled = remember {
        // derivedStateOf recomputes only when phoneState or code changes, because both values are
        // read inside its block.
        derivedStateOf {
            phoneState.getTextValue().isNotEmpty() &&
                    code.getTextValue().isNotEmpty()
        }
    }
    val countdown = remember { mutableIntStateOf(0) }
    val sendCooldownEnabled = remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()
    AppTheme {
        BoxWithConstraints(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // The arguments are positional, so their order must match BoxDialogContent's parameter
            // list. renderDialog gets the BoxWithConstraints scope, which carries the available
            // size.
            BoxDialogContent(
                onCancel,
                sendCooldownEnabled,
                enabled,
                isSending,
                loading,
                phoneState,
                code,
                onPhoneChange,
                smsVerificationCode,
                countdown,
                agreed,
                sendCodeText,
                isSendEnabled,
                scope,
                dismiss,
                showTip,
                tipText,
                login,
                onSendCode,
                onDone,
                onClick,
                onFocus
            ).renderDialog(this)
        }
    }
}

/**
 * This reads value directly, so calls inside derivedStateOf still register the state as a
 * dependency.
 */
private fun MutableState<String>.getTextValue() = this.value
