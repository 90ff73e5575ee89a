/*
 * Shows a login dialog in Compose and hands its body to LoginOtherBoxContentLambda. The class
 * holds state holders and callbacks owned by its caller and passes each one through unchanged, so
 * both sides share the same state. renderDialog must run inside a BoxWithConstraints composition.
 * It sets isNarrow before it builds the dialog, so the content reads the current layout.
 */
package app.login

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Holds references to the caller's MutableState objects rather than copies, so writes made by the
 * dialog content show up in the caller's state.
 */
class BoxDialogContent(
    private val onDismiss: () -> Unit,
    private val isNarrow: MutableState<Boolean>,
    private val enabled: Boolean,
    private val isSending: MutableState<Boolean>,
    private val isVerified: MutableState<Boolean>,
    private val phone: MutableState<String>,
    private val code: MutableState<String>,
    private val onPhoneChange: (String) -> Unit,
    private val phoneRef: Ref.ObjectRef<String>,
    private val countdown: MutableIntState,
    private val isCounting: MutableState<Boolean>,
    private val errorText: MutableState<String>,
    private val canSubmit: State<Boolean>,
    private val scope: CoroutineScope,
    private val isLoading: MutableState<Boolean>,
    private val showError: MutableState<Boolean>,
    private val message: MutableState<String>,
    private val loginAction: suspend (pl: String, code: String) -> LoginResult,
    private val onClose: () -> Unit,
    private val onResend: () -> Unit,
    private val onSubmit: () -> Unit,
    private val onFocusChange: (LoginPlatform) -> Unit,
) {
    /**
     * The strict comparison means equal sizes are not narrow: for example, 400dp by 400dp gives
     * false, while 360dp by 640dp gives true.
     */
    @Composable
    fun renderDialog(boxScope: BoxWithConstraintsScope) {
        // Narrow layout when the available width is smaller than the height
        isNarrow.value = boxScope.maxWidth < boxScope.maxHeight
        // A back press calls onDismiss, while a tap outside the dialog does nothing. Turning off
        // usePlatformDefaultWidth lets the content set its own width instead of the platform's
        // default dialog width.
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            ),
            content = {
                LoginOtherBoxContentLambda(
                    boxScope,
                    isNarrow,
                    enabled,
                    onDismiss,
                    isSending,
                    isVerified,
                    phone,
                    code,
                    onPhoneChange,
                    phoneRef,
                    countdown,
                    isCounting,
                    errorText,
                    canSubmit,
                    scope,
                    isLoading,
                    showError,
                    message,
                    loginAction,
                    onClose,
                    onResend,
                    onSubmit,
                    onFocusChange
                ).Content()
            }
        )
    }
}
