package app.login

import androidx.compose.ui.input.pointer.PointerInputScope

// Intentionally does nothing.
internal suspend fun PointerInputScope.TouchEventConsumer() {
}
