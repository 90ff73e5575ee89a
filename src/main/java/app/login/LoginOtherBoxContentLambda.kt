/*
 * Lays out the phone and other-account login card inside a BoxWithConstraints, sized to the space
 * available, and hands its inner content to OtherAccountLoginContent with the same shared state
 * objects. Two overlays are drawn after the card so they sit on top of it. One is a hint card that
 * fades in and out with agreementVisible and is hidden again by a one-second timer. The other is a
 * progress spinner that covers the card while countdownActive is true.
 */
package app.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Holds the parent's state holders and callbacks so that Content can pass them on; reads and
 * writes go to the caller's state, not to copies.
 */
internal class LoginOtherBoxContentLambda(
    private val boxScope: BoxWithConstraintsScope,
    private val switchState: MutableState<Boolean>,
    private val showOtherLogin: Boolean,
    private val onClose: () -> Unit,
    private val agreedFlag: MutableState<Boolean>,
    private val sentFlag: MutableState<Boolean>,
    private val phoneNumber: MutableState<String>,
    private val verifyCode: MutableState<String>,
    private val onPhoneChanged: (String) -> Unit,
    private val hintText: Ref.ObjectRef<String>,
    private val countdown: MutableIntState,
    private val agreementVisible: MutableState<Boolean>,
    private val account: MutableState<String>,
    private val loginEnabled: State<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val loginPending: MutableState<Boolean>,
    private val countdownActive: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val onLogin: suspend (String, String) -> LoginResult,
    private val onWechatClick: () -> Unit,
    private val onQqClick: () -> Unit,
    private val onAppleClick: () -> Unit,
    private val onInputFocus: (LoginPlatform) -> Unit
) {
    @Composable
    fun Content() {
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current
        // Taller when switchState is true, but never taller than the box: with maxHeight 400.dp,
        // 520.dp is clamped to 400.dp.
        val cardHeight = minOf(if (switchState.value) 520.dp else 380.dp, boxScope.maxHeight)
        val cardWidth = minOf(600.dp, boxScope.maxWidth)
        // The content shrinks only when the clamp bites hard, for example maxHeight 300.dp gives
        // cardHeight 300.dp and scale 0.45.
        val scale = if (cardHeight < 360.dp) 0.45f else 1.0f
        // align needs a BoxScope receiver, hence with(boxScope); padding comes after the size, so
        // the card keeps its size and its content is inset 24.dp.
        Card(modifier = with(boxScope) {
            Modifier.width(cardWidth).height(cardHeight).align(Alignment.Center)
        }.padding(24.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)) {
            // A new content object is built on each recomposition and is given the Card's column
            // scope to lay out into.
            OtherAccountLoginContent(scale, showOtherLogin, keyboardController, focusManager, onClose, agreedFlag, sentFlag, switchState, phoneNumber, verifyCode, onPhoneChanged, hintText, countdown, agreementVisible, account, loginEnabled, coroutineScope, loginPending, countdownActive, errorMessage, onLogin, onWechatClick, onQqClick, onAppleClick, onInputFocus).Content(this)
        }
        // The hint is centred in an area the size of the card, pushed 32.dp down.
        Box(modifier = Modifier.width(cardWidth).padding(top = 32.dp).height(cardHeight), contentAlignment = Alignment.TopStart) {
            AnimatedVisibility(visible = agreementVisible.value, modifier = Modifier.align(Alignment.Center), enter = fadeIn(animationSpec = keyframes { durationMillis = 100 }), exit = fadeOut(animationSpec = keyframes { durationMillis = 100 })) {
                // hintText is a plain Ref, so changing its element does not recompose; the text
                // shown is whatever it holds when agreementVisible next changes.
                Card(shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = Color(ThemeColors.colorShadow.toULong()))) { Text(text = hintText.element, modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp), color = Color.White) }
            }
        }
        // Declared after the card, so it draws above it.
        if (countdownActive.value) {
            // Empty pointer handler keeps touches from reaching the card underneath while this overlay shows.
            Box(modifier = Modifier.width(cardWidth).height(cardHeight).pointerInput(Unit) {}, contentAlignment = Alignment.TopStart) {
                Card(modifier = Modifier.align(Alignment.Center), shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = Color(ThemeColors.colorShadow.toULong()))) {
                    CircularProgressIndicator(modifier = Modifier.padding(64.dp))
                }
            }
        }
        // Hides the hint again one second after it is shown.
        LaunchedEffect(key1 = agreementVisible.value) {
            // Setting agreementVisible to true while it is already true does not restart this
            // effect, so the one-second timer is not reset.
            delay(1000L)
            agreementVisible.value = false
        }
    }

}
