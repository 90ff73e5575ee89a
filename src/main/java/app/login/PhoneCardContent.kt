package app.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class PhoneCardContent(
    private val bound: Boolean,
    private val phone: String,
    private val onUnbind: () -> Unit,
    private val pendingUnBindPlatform: MutableState<LoginPlatform>,
) {
    @Composable
    fun ColumnScope.content() {
        // Show only the first three and last four digits
        val display = if (bound) {
            // A shorter phone contributes whatever characters it has; an 11-digit number keeps
            // digits 1–3 and 8–11.
            phone.take(3) + "****" + phone.takeLast(4)
        } else {
            ""
        }
        // An unbound phone shows an empty string.
        showPlatformItem(LoginPlatform.PHONE, bound, display) {
            onUnbindClick(bound, onUnbind, pendingUnBindPlatform)
        }
    }

    companion object {
        private fun onUnbindClick(
            bound: Boolean,
            onUnbind: () -> Unit,
            pendingUnBindPlatform: MutableState<LoginPlatform>,
        ) {
            // A bound phone is recorded as pending unbind; an unbound one hands off to onUnbind
            // instead.
            if (bound) {
                pendingUnBindPlatform.value = LoginPlatform.PHONE
            } else {
                onUnbind()
            }
        }
    }
}
