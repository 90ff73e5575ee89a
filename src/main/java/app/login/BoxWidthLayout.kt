/*
 * Decides whether the available space is narrow and writes both that flag and a matching padding
 * into state objects passed in by the caller, so readers of those states recompose with the new
 * layout.
 */
package app.login

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 根据 BoxWithConstraints 的宽高比更新窄屏状态和边距
 * - 竖屏(宽<高): padding=24dp
 * - 其它: padding=最大宽度 * 0.2f
 */
class BoxWidthLayout(private val narrowState: MutableState<Boolean>,
                            private val paddingState: MutableState<Dp>) {
    @Composable
    operator
    fun invoke(scope: BoxWithConstraintsScope)
    {
        // The comparison is strict, so a square 400x400dp box is not narrow and gets 80dp of
        // padding.
        val isNarrow = scope.maxWidth < scope.maxHeight
        narrowState.value = isNarrow
        if (narrowState.value) {
            paddingState.value = 24.dp
        } else
            paddingState.value = scope.maxWidth * 0.2f
    }
}
