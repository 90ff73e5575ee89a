package app.login

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

/**
 * Ticks timeLeft down once per second; returns immediately at zero.
 */
private suspend fun CountdownCoroutine(timeLeft: MutableIntState) {
    while (readIntState(timeLeft) > 0) {
        delay(1000L)
        writeIntState(timeLeft, readIntState(timeLeft) - 1)
    }
}
