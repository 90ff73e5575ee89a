/*
 * Holds an empty pointer handler and a delay that clears the shown flag, then runs onDone only
 * when the flag is true.
 */
package app.login

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.delay

// Swallows pointer input without handling it.
internal suspend fun PointerInputScope.PointerInputSuspend() {

}

internal suspend fun SafeCheckDelay(boolean: Boolean, onDone: () -> Unit, isShowSafeCheck: MutableState<Boolean>) {
    // The wait is 800 ms when true and 1000 ms otherwise.
    delay(if (boolean) 800 else 1000)
    isShowSafeCheck.value = false
    if (boolean) {
        onDone()
    }
}
