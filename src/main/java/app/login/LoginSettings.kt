/*
 * Builds the account-linking settings screen and its small row and divider helpers. LoginSetting
 * remembers the bound flags for three platforms, the platform waiting to be unbound, a message
 * holder, a loading flag and two layout values. It passes these state objects to helper content
 * classes and to the overlays it draws after the main column. The overlays are, in order, an
 * unbind Dialog, a fading message card and a loading overlay that consumes touches. A
 * LaunchedEffect keyed on openDialog runs ResetFlagAfterDelay each time that flag changes.
 */
package app.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/**
 * It extends ColumnScope because the non-last branch needs align, which only exists in a column
 * scope.
 */
@Composable
internal fun ColumnScope.showDividerWithPadding(isLast: Boolean = false) {
    // The last row gets a full-width Divider with 20dp of top padding. Other rows get a 1.5dp
    // ivory bar at 96% width, centred, so separators between rows stay inset.
    if (isLast) {
        Divider(modifier = Modifier.padding(top = 20.dp))
    } else {
        Box(
            modifier = Modifier
                .fillMaxWidth(0.96f)
                .align(alignment = Alignment.CenterHorizontally)
                .height(1.5.dp)
                .background(Color(ThemeColors.colorIvory.toULong()))
        )
    }
}

/**
 * Draws one clickable platform row: the label on the left, and a status text plus icon at the
 * centre-end.
 */
@Composable
internal fun showPlatformItem(
    platform: LoginPlatform,
    bound: Boolean,
    subtitle: String = "",
    onClick: () -> Unit
) {
    // The source is remembered, and indication is null, so the click shows no ripple and the
    // source survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Text(platform.label())
        Row(
            modifier = Modifier.align(alignment = Alignment.CenterEnd),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // A non-empty subtitle always wins. With subtitle "" and bound true the text is "已绑定"
            // in black. With bound false it is "未绑定" in silver.
            Text(
                text = if (subtitle.isNotEmpty()) subtitle else if (bound) "已绑定" else "未绑定",
                color = if (bound) Color.Black else Color(ThemeColors.colorSilver.toULong())
            )
            ProviderIconI()
        }
    }
}

/**
 * Every parameter has a default. With the defaults, onBindRequest grants at once, and
 * checkPlatform suspends 1200 ms and then returns true.
 */
@Composable
fun LoginSetting(
    phone: String = "10000000000",
    uid: String = "10000000000",
    boundPlatforms: List<LoginPlatform> = listOf(LoginPlatform.WECHAT),
    onBackClick: () -> Unit = {},
    onUnbindClick: () -> Unit = {},
    canBind: (LoginPlatform) -> Boolean = { false },
    onBindRequest: (platform: LoginPlatform, onGranted: (Boolean) -> Unit) -> Unit = { _, onGranted -> onGranted(true) },
    checkPlatform: suspend (LoginPlatform) -> Boolean = { delay(1200); true }
) {
    // remember has no key, so these flags take boundPlatforms only on first composition. Later
    // changes to the argument are ignored.
    val wechatBound = remember { mutableStateOf(boundPlatforms.contains(LoginPlatform.WECHAT)) }
    val qqBound = remember { mutableStateOf(boundPlatforms.contains(LoginPlatform.QQ)) }
    // Apple counts as bound only if the list contains APPLE and FeatureFlags.isEnabled() is also
    // true.
    val appleBound = remember { mutableStateOf(boundPlatforms.contains(LoginPlatform.APPLE) && FeatureFlags.isEnabled()) }
    // OTHER means no unbind is pending. Any other value opens the Dialog further down.
    val unBindDialogParam = remember { mutableStateOf(LoginPlatform.OTHER) }
    val openDialog = remember { mutableStateOf(false) }
    // A plain Ref holder, not Compose state, so writing element does not trigger recomposition.
    // The text is shown because openDialog is set right after it.
    val dialogParam = remember { Ref.ObjectRef<String>().apply { element = "" } }
    val loadFlag = remember { mutableStateOf(false) }
    // Switches the uid box's bottom padding between 20dp and 0dp. It is handed to
    // ResponsiveLayoutContent together with sideCardSize.
    val areaState = remember {
        mutableStateOf(true)
    }
    // Horizontal padding of the card column, starting at 24dp. The value is read during
    // composition, so a change re-pads the cards.
    val sideCardSize = remember {
        mutableStateOf(24.dp)
    }
    val composeScope = rememberCoroutineScope()
    // An empty phone string makes hasPhone false, and both card contents receive that flag.
    val hasPhone = phone.isNotEmpty()
    AppTheme {
        // 响应式布局
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Runs inside BoxWithConstraints, so the content is composed with the available width
            // constraints in scope.
            with(ResponsiveLayoutContent(areaState, sideCardSize)) { content() }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(ThemeColors.colorIvory.toULong())),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部导航栏
            Box(
                modifier = Modifier
                    .background(Color.White)
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 56.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // The back button's icon content comes from DialogComposables.dialogBody.
                IconButton(onClick = onBackClick, content = DialogComposables.dialogBody)
                Text("账号关联", modifier = Modifier.align(alignment = Alignment.Center))
            }

            Column(
                modifier = Modifier
                    .padding(start = sideCardSize.value, top = 17.dp, end = sideCardSize.value)
                    .verticalScroll(rememberScrollState())
            ) {
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = Color.White
                    )
                ) {
                    // unBindDialogParam is shared with this content, so the phone card and the
                    // platform list can open the same unbind dialog.
                    with(PhoneCardContent(hasPhone, phone, onUnbindClick, unBindDialogParam)) { content() }
                }
                Spacer(modifier = Modifier.height(24.dp))
                Text("第三方账号绑定", modifier = Modifier.padding(start = 2.dp), color = Color(ThemeColors.colorSilver.toULong()))
                Card(
                    modifier = Modifier.padding(top = 12.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = Color.White
                    )
                ) {
                    // Every piece of shared state goes in here: bound flags, binding callbacks,
                    // the message holder, the pending unbind, the loading flag and the message
                    // visibility.
                    with(PlatformListContent(
                        wechatBound,
                        qqBound,
                        appleBound,
                        hasPhone,
                        canBind,
                        onBindRequest,
                        dialogParam,
                        unBindDialogParam,
                        loadFlag,
                        openDialog
                    )) { content() }
                }
                // The clipboard manager is read here, during composition, because a
                // CompositionLocal cannot be read inside the click lambda.
                val clipboardManager = LocalClipboardManager.current
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 10.dp, bottom = if (areaState.value) 20.dp else 0.dp),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    Text(
                        text = "uid: $uid",
                        modifier = Modifier
                            .clickable {
                                // The copied text includes the "uid: " prefix, not just the id.
                                clipboardManager.setText(AnnotatedString(text = "uid: $uid"))
                                // The message is set before openDialog becomes true, so NameCard
                                // reads the new text when it appears.
                                dialogParam.element = "已复制到剪贴板"
                                openDialog.value = true
                            },
                        color = Color(ThemeColors.colorSilver.toULong())
                    )
                }
            }
        }
        // This Dialog is composed only while a real platform is pending.
        if (unBindDialogParam.value != LoginPlatform.OTHER) {
            // Dismissing the dialog resets the value to OTHER, which removes the Dialog on the
            // next recomposition.
            Dialog(onDismissRequest = { unBindDialogParam.value = LoginPlatform.OTHER }) {
                // UnbindCard gets the bound flags, loadFlag, the scope and checkPlatform, so it
                // can run the suspend check and update the bound state.
                UnbindCard(
                    phone,
                    unBindDialogParam,
                    onUnbindClick,
                    composeScope,
                    loadFlag,
                    checkPlatform,
                    wechatBound,
                    qqBound,
                    appleBound
                ).cardContent()
            }
        }

        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(top = 32.dp)
            ,
            contentAlignment = Alignment.TopStart
        ) {
            // The message card fades in and out over 100 ms each. The keyframes blocks set only
            // the duration.
            AnimatedVisibility(
                visible = openDialog.value,
                modifier = Modifier.align(alignment = Alignment.Center),
                enter = fadeIn(
                    initialAlpha = 0f,
                    animationSpec = keyframes {
                        durationMillis = 100
                    }
                ),
                exit = fadeOut(
                    targetAlpha = 0f,
                    animationSpec = keyframes {
                        durationMillis = 100
                    }
                )
            ) {
                with(NameCard(dialogParam)) { nameCard() }
            }
        }

        // While loadFlag is true, a full-size box is drawn over everything else.
        if (loadFlag.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // The Unit key means this pointer block is installed once and is not
                        // restarted on recomposition.
                        TouchEventConsumer()
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Card(
                    modifier = Modifier.align(alignment = Alignment.Center),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = Color(ThemeColors.colorShadow.toULong()),
                    ),
                    content = DialogComposables.loadingCard
                )
            }
        }
        // Because the effect is keyed on openDialog.value, each change cancels the running
        // ResetFlagAfterDelay and starts a new one.
        LaunchedEffect(openDialog.value) {
            ResetFlagAfterDelay(openDialog)
        }
    }
}
