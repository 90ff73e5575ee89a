/*
 * Builds the other-account login screen in Compose: a phone field, an SMS code field, login
 * buttons, an agreement checkbox and a row of third-party login icons. All screen state comes in
 * through the constructor as hoisted MutableState or State. Content only reads and writes those
 * objects, and it hands the same objects to PhoneFieldContent and LoginFormContent. isWide picks
 * one of two layouts: the narrow one puts the login button beside the code field, and the wide one
 * stacks a larger button under it and adds a caption above the icons. Clicks go to stateless
 * companion handlers, which check isAgreed, set blockTouch and clear the SMS error before
 * launching LoginRequestCoroutine on the supplied coroutineScope.
 */
package app.login

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 其他账号登录内容
 */
internal class OtherAccountLoginContent(
    private val scale: Float,
    private val showBackButton: Boolean,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: androidx.compose.ui.focus.FocusManager,
    private val onInputFocused: () -> Unit,
    private val hasFocusPhone: MutableState<Boolean>,
    private val hasFocusSMS: MutableState<Boolean>,
    private val isWide: MutableState<Boolean>,
    private val phoneNumber: MutableState<String>,
    private val verifyCode: MutableState<String>,
    private val onPhoneChanged: (String) -> Unit,
    private val toastMessage: Ref.ObjectRef<String>,
    private val countdownSeconds: MutableIntState,
    private val showToast: MutableState<Boolean>,
    private val phoneErrorMessage: MutableState<String>,
    private val canLogin: State<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val isAgreed: MutableState<Boolean>,
    private val blockTouch: MutableState<Boolean>,
    private val smsErrorMessage: MutableState<String>,
    private val requestLogin: suspend (String, String) -> LoginResult,
    private val onLoginSuccess: () -> Unit,
    private val onTermsClick: () -> Unit,
    private val onPrivacyClick: () -> Unit,
    private val onLoginTypeSelected: (LoginPlatform) -> Unit
) {
    /**
     * Reads isWide, both focus flags, canLogin, smsErrorMessage, countdownSeconds and isAgreed
     * during composition, so a change to any of them recomposes this block.
     */
    @Composable
    fun Content(columnScope: ColumnScope) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Aligned to Start inside the centered column, so the back button sits at the left
            // edge while the inner full-width Box can still center the title across the whole
            // width.
            Box(
                modifier = Modifier.align(Alignment.Start)
            ) {
                if (showBackButton) {
                    // The click runs onInputAreaClick. While either field has focus, a tap only
                    // dismisses the keyboard and clears focus; only a tap with nothing focused
                    // reaches onInputFocused.
                    IconButton(
                        onClick = { onInputAreaClick(keyboardController, focusManager, onInputFocused, hasFocusPhone, hasFocusSMS) }
                    ) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                    }
                }

                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // align(Center) inside the full-width box centers the title horizontally. Its
                    // top padding is 26.dp in the wide layout and 12.dp in the narrow one.
                    Text(
                        text = "其他账号登录",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(top = if (isWide.value) 26.dp else 12.dp),
                        style = MaterialTheme.typography.titleLarge
                    )
                }
            }

            // The narrow gap grows with scale: 20.dp at scale 1.0 and 30.dp at scale 1.5. The wide
            // layout uses a fixed 28.dp.
            Spacer(modifier = Modifier.height(if (isWide.value) 28.dp else (20f * scale).dp))

            // Both field cards share this border width and shape, so the focus outline looks the
            // same on the phone and code fields.
            val outlineWidth = 2.dp
            val outlineShape = RoundedCornerShape(28.dp)

            // In the narrow layout the phone box is 400.dp and the code field is 400 − 10 − 100 =
            // 290.dp. The field, the 10.dp spacer and the button's 100.dp minimum width then line
            // up with the phone box. In the wide layout both fields use
            // TextFieldDefaults.MinWidth, which matches the stacked button's 280.dp minimum.
            val phoneBoxWidth = if (isWide.value) TextFieldDefaults.MinWidth else 400.dp
            val spacerWidth = 10.dp
            val textFieldWidth = if (isWide.value) TextFieldDefaults.MinWidth else phoneBoxWidth - spacerWidth - 100.dp

            // A border is drawn only while hasFocusPhone is true; a null border draws none. Any
            // focus change written to that state recolors this card on the next recomposition.
            val phoneBorder = if (hasFocusPhone.value) {
                BorderStroke(outlineWidth, MaterialTheme.colorScheme.secondary)
            } else {
                null
            }
            Card(
                shape = outlineShape,
                border = phoneBorder
            ) {
                // A new PhoneFieldContent is built on each recomposition. It receives the same
                // phoneNumber and hasFocusPhone objects, so any writes it makes are what this card
                // and the login handlers read.
                PhoneFieldContent(
                    phoneBoxWidth,
                    keyboardController,
                    phoneNumber,
                    hasFocusPhone,
                    focusManager
                ).PhoneField(this@Card)
            }

            // 2f * 6.dp evaluates to 12.dp between the phone row and the code row.
            Spacer(modifier = Modifier.height(2f * 6.dp))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Same rule as the phone border, driven by hasFocusSMS instead.
                    val smsBorder = if (hasFocusSMS.value) {
                        BorderStroke(outlineWidth, MaterialTheme.colorScheme.secondary)
                    } else {
                        null
                    }
                    Card(
                        shape = outlineShape,
                        border = smsBorder
                    ) {
                        // The width goes to LoginFormContent as a plain Float of dp units, for
                        // example 290f in the narrow layout. The call also passes onPhoneChanged,
                        // phoneNumber, countdownSeconds, the toast state and phoneErrorMessage, so
                        // LoginFormContent works on the same state objects this screen reads.
                        // Content() is reached through with() because it is a member of
                        // LoginFormContent.
                        with(LoginFormContent(
                            textFieldWidth.value,
                            keyboardController,
                            verifyCode,
                            hasFocusSMS,
                            focusManager,
                            onPhoneChanged,
                            toastMessage,
                            phoneNumber,
                            countdownSeconds,
                            showToast,
                            phoneErrorMessage
                        )) { Content() }
                    }

                    // The narrow button calls onPhoneLoginClick, which launches
                    // LoginRequestCoroutine. The wide button calls onSmsLoginClick, which launches
                    // it too. Both buttons are enabled only while canLogin is true.
                    if (!isWide.value) {
                        Spacer(modifier = Modifier.width(spacerWidth))
                        // The 100.dp minimum width is the figure subtracted in the width
                        // arithmetic above. A 56.dp minimum height with 12.dp vertical padding
                        // keeps the button level with the code field card.
                        Button(
                            onClick = {
                                onPhoneLoginClick(
                                    coroutineScope = coroutineScope,
                                    toastMessage = toastMessage,
                                    isAgreed = isAgreed,
                                    blockTouch = blockTouch,
                                    smsErrorMessage = smsErrorMessage,
                                    requestLogin = requestLogin,
                                    keyboardController = keyboardController,
                                    onLoginSuccess = onLoginSuccess,
                                    phoneNumber = phoneNumber,
                                    verifyCode = verifyCode,
                                    showToast = showToast
                                )
                            },
                            modifier = Modifier.defaultMinSize(minWidth = 100.dp, minHeight = 56.dp),
                            enabled = canLogin.value,
                            contentPadding = PaddingValues(vertical = 12.dp)
                        ) {
                            Text("电话登录", style = MaterialTheme.typography.labelLarge)
                        }
                    }
                }

                Spacer(modifier = Modifier.height(2.dp))
                // Composed whether or not smsErrorMessage is empty, so this slot stays in the
                // layout. Both login handlers reset the message to an empty string before each
                // request.
                Text(
                    smsErrorMessage.value,
                    modifier = Modifier.padding(start = 16.dp),
                    color = Color.Red,
                    style = MaterialTheme.typography.labelSmall
                )

                // Keyed on the current countdown value, so every change to countdownSeconds
                // cancels the running effect and starts a new countdown.
                LaunchedEffect(countdownSeconds.intValue) { countdown(countdownSeconds) }
            }

            // The wide layout leaves 14.dp before the stacked button. The narrow layout leaves
            // 6.dp before the agreement row, because its button already sits beside the code
            // field.
            Spacer(modifier = Modifier.height(if (isWide.value) 14.dp else 6.dp))

            if (isWide.value) {
                // Uses the same handler contract as the narrow button, but with a 280.dp by 54.dp
                // minimum size.
                Button(
                    onClick = {
                        onSmsLoginClick(
                            coroutineScope = coroutineScope,
                            toastMessage = toastMessage,
                            isAgreed = isAgreed,
                            blockTouch = blockTouch,
                            smsErrorMessage = smsErrorMessage,
                            requestLogin = requestLogin,
                            keyboardController = keyboardController,
                            onLoginSuccess = onLoginSuccess,
                            phoneNumber = phoneNumber,
                            verifyCode = verifyCode,
                            showToast = showToast
                        )
                    },
                    modifier = Modifier.defaultMinSize(minWidth = 280.dp, minHeight = 54.dp),
                    enabled = canLogin.value,
                    contentPadding = PaddingValues(vertical = 12.dp)
                ) {
                    Text("短信登录", style = MaterialTheme.typography.labelLarge)
                }

                Spacer(modifier = Modifier.height(20.dp))
            }

            // The horizontal padding, 28.dp in the wide layout and 76.dp in the narrow one, sets
            // how far the checkbox and agreement text are indented.
            Row(
                modifier = Modifier.padding(horizontal = if (isWide.value) 28.dp else 76.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Ticking the box writes isAgreed through onAgreedChanged. Both login handlers
                // read that value at click time, so no login request starts until it is true.
                AgreementCheckbox(
                    checked = isAgreed.value,
                    onCheckedChange = { checked -> onAgreedChanged(isAgreed, checked) },
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .padding(top = 1.dp)
                )

                Spacer(modifier = Modifier.width(4.dp))

                // AgreementText reports a link key, and onAgreementTextClick maps that key to one
                // of the two agreement callbacks.
                AgreementText(
                    onClick = { link -> onAgreementTextClick(onTermsClick, onPrivacyClick, link) }
                )
            }

            // The narrow gap is 10f * scale: 10.dp at scale 1.0 and 15.dp at scale 1.5. The wide
            // layout uses 20.dp.
            Spacer(modifier = Modifier.height(if (isWide.value) 20.dp else (10f * scale).dp))

            if (isWide.value) {
                Text(
                    "- 其他登录方式 -",
                    style = MaterialTheme.typography.labelMedium
                )

                Spacer(modifier = Modifier.height(4.dp))
            }

            // spacedBy puts this gap between icons only, not at the row's ends: 10.dp in the wide
            // layout and 56.dp in the narrow one.
            val iconSpacing = if (isWide.value) 10.dp else 56.dp
            Row(
                horizontalArrangement = Arrangement.spacedBy(iconSpacing),
                verticalAlignment = Alignment.Top
            ) {
                // Unlike the login buttons, the icon handlers do not read isAgreed or blockTouch
                // before reporting a platform.
                IconButton(
                    onClick = { onWechatLoginClick(onLoginTypeSelected) }
                ) {
                    WeChat()
                }

                IconButton(
                    onClick = { onQqLoginClick(onLoginTypeSelected) }
                ) {
                    QQ()
                }

                // The third login option appears only while FeatureFlags.isEnabled() is true. It
                // reports LoginPlatform.APPLE.
                if (FeatureFlags.isEnabled()) {
                    IconButton(
                        onClick = { onAppleLoginClick(onLoginTypeSelected) }
                    ) {
                        Icon(Icons.Filled.Phone, null)
                    }
                }
            }
        }
    }

    /**
     * Each handler takes the state it needs as parameters and reads .value when it runs, not at
     * composition time, so a click sees the latest checkbox and field values.
     */
    private companion object {
        fun onAgreementTextClick(
            onTermsClick: () -> Unit,
            onPrivacyClick: () -> Unit,
            link: String
        ) {
            // Only the exact key "tos" goes to onTermsClick; every other key goes to
            // onPrivacyClick.
            if (link == "tos") {
                onTermsClick()
            } else {
                onPrivacyClick()
            }
        }

        fun onAgreedChanged(isAgreed: MutableState<Boolean>, checked: Boolean) {
            isAgreed.value = checked
        }

        /**
         * Each icon handler only forwards its LoginPlatform. Switching login type is left to the
         * caller.
         */
        fun onWechatLoginClick(onLoginTypeSelected: (LoginPlatform) -> Unit) {
            onLoginTypeSelected(LoginPlatform.WECHAT)
        }

        fun onQqLoginClick(onLoginTypeSelected: (LoginPlatform) -> Unit) {
            onLoginTypeSelected(LoginPlatform.QQ)
        }

        fun onAppleLoginClick(onLoginTypeSelected: (LoginPlatform) -> Unit) {
            onLoginTypeSelected(LoginPlatform.APPLE)
        }

        fun onInputAreaClick(
            keyboardController: SoftwareKeyboardController?,
            focusManager: androidx.compose.ui.focus.FocusManager,
            onInputFocused: () -> Unit,
            hasFocusPhone: MutableState<Boolean>,
            hasFocusSMS: MutableState<Boolean>
        ) {
            // Checks both fields. With either one focused, the keyboard is hidden, which does
            // nothing when keyboardController is null, and clearFocus(true) forces focus off.
            if (hasFocusPhone.value || hasFocusSMS.value) {
                keyboardController?.hide()
                focusManager.clearFocus(true)
            } else {
                // Reached only when neither field reports focus.
                onInputFocused()
            }
        }

        /**
         * The steps run in this order: check isAgreed, set blockTouch, clear the SMS error, then
         * launch the request. blockTouch is set before launch, so it is already true when the
         * coroutine first runs. LoginRequestCoroutine gets the same blockTouch, smsErrorMessage,
         * toast and field state objects as arguments.
         */
        fun onPhoneLoginClick(
            coroutineScope: CoroutineScope,
            toastMessage: Ref.ObjectRef<String>,
            isAgreed: MutableState<Boolean>,
            blockTouch: MutableState<Boolean>,
            smsErrorMessage: MutableState<String>,
            requestLogin: suspend (String, String) -> LoginResult,
            keyboardController: SoftwareKeyboardController?,
            onLoginSuccess: () -> Unit,
            phoneNumber: MutableState<String>,
            verifyCode: MutableState<String>,
            showToast: MutableState<Boolean>
        ) {
            // When isAgreed is false, no request starts and blockTouch keeps its current value;
            // only the toast is shown.
            if (isAgreed.value) {
                blockTouch.value = true
                // Cleared before the request starts, so an error from an earlier attempt is not
                // shown while the new one runs.
                smsErrorMessage.value = ""
                // launch returns at once, so the click handler does not wait for requestLogin. The
                // coroutine runs within the lifetime of coroutineScope.
                coroutineScope.launch {
                    LoginRequestCoroutine(
                        requestLogin,
                        toastMessage,
                        keyboardController,
                        onLoginSuccess,
                        phoneNumber,
                        verifyCode,
                        blockTouch,
                        smsErrorMessage,
                        showToast
                    )
                }
            } else {
                // The text goes into a plain Ref.ObjectRef, which Compose does not observe.
                // Setting showToast is what triggers recomposition, so the message has to be
                // written first.
                toastMessage.element = "请先阅读并勾选协议"
                showToast.value = true
            }
        }

        /**
         * This mirrors onPhoneLoginClick step for step and launches the same LoginRequestCoroutine.
         */
        fun onSmsLoginClick(
            coroutineScope: CoroutineScope,
            toastMessage: Ref.ObjectRef<String>,
            isAgreed: MutableState<Boolean>,
            blockTouch: MutableState<Boolean>,
            smsErrorMessage: MutableState<String>,
            requestLogin: suspend (String, String) -> LoginResult,
            keyboardController: SoftwareKeyboardController?,
            onLoginSuccess: () -> Unit,
            phoneNumber: MutableState<String>,
            verifyCode: MutableState<String>,
            showToast: MutableState<Boolean>
        ) {
            if (isAgreed.value) {
                blockTouch.value = true
                smsErrorMessage.value = ""
                coroutineScope.launch {
                    LoginRequestCoroutine(
                        requestLogin,
                        toastMessage,
                        keyboardController,
                        onLoginSuccess,
                        phoneNumber,
                        verifyCode,
                        blockTouch,
                        smsErrorMessage,
                        showToast
                    )
                }
            } else {
                // Same order as in onPhoneLoginClick: the toast text is written before showToast
                // is set.
                toastMessage.element = "请先阅读并勾选协议"
                showToast.value = true
            }
        }
    }
}
