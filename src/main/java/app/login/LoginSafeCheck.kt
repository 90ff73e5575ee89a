/*
 * Drives a phone binding screen in two steps: when a bound number is given, the user first retypes
 * it, and only an exact match reveals the verification panel. When the bound number is empty, the
 * screen opens straight on that panel with no slide. All form values, focus flags and toast flags
 * are remembered holders owned here and handed to PhoneVerifyPanel, which shares them with the
 * back button, the toast layer and the input-blocking overlay. A toast is shown by writing its
 * text and outcome into plain refs first and then flipping showToast, whose change also restarts
 * SafeCheckDelay.
 */
package app.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/**
 * 手机号绑定界面，该界面和更换手机号界面共用。
 * 已绑定的手机号为空时, 显示"手机号绑定", 直接输入新的手机号并验证短信验证码
 * 非首次绑定手机号时, 显示"安全认证", 先输入原手机号, 若跟已绑定的手机号匹配，进入绑定流程，若不匹配，提示错误
 *
 * @param phone 已绑定的手机号, 若为 空字符串, 则跳过更换手机号的流程
 * @param onDone 退出函数
 * @param onPhoneChange 接收新手机号的回调
 * @param verifyRequest 校验手机号和验证码的请求
 * */
@Composable
fun LoginSafeCheck(
    phone: String = "1",
    onDone: () -> Unit = {},
    onPhoneChange: (String) -> Unit = {},
    onBack: () -> Unit = {},
    verifyRequest: suspend (phone: String, verifyCode: String) -> LoginResult = { _, _ ->
        delay(1200)
        debugLoginResults.next()
    },
) {
    val showToast = remember { mutableStateOf(false) }
    // This is a plain ref, not Compose state, so writing it causes no recomposition; the new text
    // is only read when a later state change, such as showToast, recomposes ShowCard.
    val toastMessage = remember { Ref.ObjectRef<String>().apply { element = "" } }
    // Only read here to show the overlay; it is passed to PhoneVerifyPanel, and nothing else in
    // this function sets it.
    val showDelayOverlay = remember { mutableStateOf(false) }
    // 第一步，核对当前手机号 是否跟已绑定的手机号一致
    // 第二步, 使用验证短信
    val isPage2 = remember { mutableStateOf(phone.isEmpty()) }
    // phoneNumber holds the old number typed on the first step, while phoneNumber2 holds the new
    // number entered in PhoneVerifyPanel.
    val phoneNumber = remember { mutableStateOf("") }
    val phoneNumber2 = remember { mutableStateOf("") }
    val verifyCode = remember { mutableStateOf("") }
    val hasFocusPhone = remember { mutableStateOf(false) }
    val hasFocusSMS = remember { mutableStateOf(false) }
    // 新手机号为 11 位且已填写验证码
    val isValid = remember { derivedStateOf { phoneNumber2.value.length == 11 && verifyCode.value.isNotEmpty() } }
    val countdown = remember { mutableIntStateOf(0) }
    val smsCode = remember { mutableStateOf("") }
    // Like toastMessage, this is a non-observed ref read by ShowCard and by the LaunchedEffect at
    // the end, so it must be set before showToast changes.
    val toastSuccess = remember { Ref.BooleanRef() }
    val scope = rememberCoroutineScope()
    // A plain local, not state, so setting it causes no recomposition; it is filled in pixels
    // after layout and read only when the slide-in starts, e.g. a width of 1080 px makes the panel
    // enter from 540 px to the right.
    var parentWidth = 0
    // These three texts depend only on whether a bound number exists, so they switch between
    // first-time binding and rebinding wording.
    val phoneHint = if (phone.isEmpty()) "请输入手机号" else "请输入新手机号"
    val descText = if (phone.isEmpty()) "通过安全环境检测后可以绑定" else "换绑新手机之后，可以用新的手机号及当前密码登录"
    val title = if (phone.isEmpty()) "手机号绑定" else "安全认证"
    val showCard = remember { mutableStateOf(true) }
    val cardPadding = remember { mutableStateOf(24.dp) }

    AppTheme {
        BoxWithConstraints(Modifier.fillMaxWidth(), Alignment.Center) {
            // Gets the same showCard and cardPadding holders that set the first step's horizontal
            // padding and are passed to PhoneVerifyPanel.
            BoxWidthLayout(showCard, cardPadding)(this)
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(ThemeColors.colorIvory.toULong()))
                .onGloballyPositioned {
                    parentWidth = it.size.width
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val keyboardController = LocalSoftwareKeyboardController.current
            val focusManager = LocalFocusManager.current
            Box(
                modifier = Modifier
                    .background(Color.White)
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 56.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // While either input has focus, the first tap only hides the keyboard and clears
                // focus, and a tap with nothing focused calls onDone; force = true clears focus
                // even if the focused node would decline.
                IconButton(onClick = {
                    if (hasFocusPhone.value || hasFocusSMS.value) {
                        keyboardController?.hide()
                        focusManager.clearFocus(force = true)
                    } else {
                        onDone()
                    }
                }) {
                    ScreenBody()
                }
                Text(text = title, modifier = Modifier.align(Alignment.Center))
            }

            // With a bound number, the fade takes 130 ms while the slide takes 260 ms, so the
            // panel is fully opaque halfway through its slide; with no bound number the panel is
            // visible from the start.
            val animDuration = if (phone.isEmpty()) 0 else 260
            AnimatedVisibility(
                visible = isPage2.value,
                enter = fadeIn(animationSpec = keyframes { durationMillis = animDuration / 2 }, initialAlpha = 0f)
                        + slideInHorizontally(animationSpec = tween(animDuration), initialOffsetX = { parentWidth / 2 }),
            ) {
                PhoneVerifyPanel(
                    cardPadding,
                    phoneHint,
                    descText,
                    showCard,
                    hasFocusPhone,
                    phoneNumber2,
                    keyboardController,
                    focusManager,
                    hasFocusSMS,
                    verifyCode,
                    phone,
                    toastMessage,
                    onPhoneChange,
                    showToast,
                    countdown,
                    smsCode,
                    isValid,
                    scope,
                    showDelayOverlay,
                    verifyRequest,
                    toastSuccess,
                    )(this)
            }
            // The first step shows only while isPage2 is false; isPage2 is not passed to
            // PhoneVerifyPanel, and the button below is the only code in this function that sets
            // it, so once true it stays true.
            if (!isPage2.value) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = cardPadding.value, vertical = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(text = "请输入原手机号", fontWeight = FontWeight.Black, style = MaterialTheme.typography.bodyLarge)
                    Spacer(Modifier.height(8.dp))
                    Text(text = "通过安全环境检测后可以换绑", style = MaterialTheme.typography.bodyMedium)

                    Spacer(Modifier.height(40.dp))
                    val shape = RoundedCornerShape(28.dp)
                    Card(
                        shape = shape,
                        modifier = Modifier
                            .padding(horizontal = 16.dp),
                    ) {
                        // Writes into phoneNumber, which both enables the button and is compared
                        // on click.
                        PhoneNumberField(phoneNumber)(this)
                    }
                    Spacer(Modifier.height(16.dp))

                    // The comparison is exact, with no trimming or formatting, so an input one
                    // digit short or with a space fails and shows the error toast instead of
                    // advancing.
                    Button(
                        onClick = {
                            if (phoneNumber.value == phone) {
                                isPage2.value = true
                            } else {
                                // The text is stored before showToast is set, so the recomposition
                                // that showToast triggers already sees the new message.
                                toastMessage.element = "原手机号输入错误"
                                showToast.value = true
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .defaultMinSize(minHeight = 48.dp)
                            .padding(horizontal = 16.dp),
                        enabled = phoneNumber.value.isNotEmpty(),
                        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 12.dp),
                    ) {
                        NextLabel()
                    }
                }
            }
        }
        // Declared after the Column, so the toast draws above the page content, centred in the
        // area below a 32 dp top inset.
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(top=32.dp), contentAlignment = Alignment.TopStart) {
            AnimatedVisibility(
                showToast.value,
                modifier = Modifier
                    .align(Alignment.Center),
                enter =
                    fadeIn(
                        animationSpec = keyframes {durationMillis = 100},
                        initialAlpha = 0f,
                    ),
                exit = fadeOut(
                    animationSpec = keyframes {durationMillis = 100},
                    targetAlpha = 0f,
                ),
            ) {
                // Both arguments are read from refs at composition time, so they reflect whatever
                // was written before showToast last changed.
                ShowCard(toastSuccess.element, toastMessage.element)
            }
        }

        // While shown, this full-screen box sits on top of the page and blocks all touches until
        // showDelayOverlay turns false.
        if (showDelayOverlay.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        awaitPointerEventScope {
                            while (true) {
                                // Waiting in the Initial pass and consuming every change marks all
                                // pointer input as handled, so no gesture under the overlay acts;
                                // the loop ends only when the box leaves composition.
                                val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                                event.changes.forEach { it.consume() }
                            }
                        }
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Card(
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = Color(ThemeColors.colorShadow.toULong())),
                    modifier = Modifier.align(Alignment.Center)
                ) {
                    ProgressCard()
                }
            }
        }

        // Keyed on showToast, this effect runs on first composition and restarts on each change to
        // true or false, passing SafeCheckDelay the success flag as it stands at launch.
        LaunchedEffect(showToast.value) {
            SafeCheckDelay(
                toastSuccess.element,
                onBack,
                showToast,
            )
        }
    }
}
