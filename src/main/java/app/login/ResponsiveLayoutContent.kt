package app.login

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class ResponsiveLayoutContent(
    private val accountFlag: MutableState<Boolean>,
    private val padding: MutableState<Dp>,
) {
    @Composable
    fun BoxWithConstraintsScope.content() {
        // True only when strictly narrower than tall; a square 400×400dp box gets 400 × 0.2 = 80dp
        // padding.
        accountFlag.value = maxWidth < maxHeight
        // Fixed padding when narrower than tall, otherwise a fifth of the width
        padding.value =
            if (accountFlag.value) 24.dp else maxWidth * 0.2f
    }
}
