package app.login

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

/**
 * 倒计时协程
 * Ticks timeLeft down once per second; returns immediately at zero.
 */
internal suspend fun countdown(timeLeft: MutableIntState) {
    // From 60, this takes about 60 seconds, one step per second.
    while (timeLeft.intValue > 0) {
        delay(1000)
        timeLeft.intValue = timeLeft.intValue - 1
    }
}
