/*
 * Suspends for one second, then sets the given Compose boolean state to false.
 */
package app.login

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.ResetFlagAfterDelay(flag: MutableState<Boolean>) {
    delay(1000)
    flag.value = false
}
