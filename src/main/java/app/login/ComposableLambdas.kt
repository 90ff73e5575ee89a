/*
 * Holds composable texts, images, the back-arrow icon, a spinner and a divider for the login
 * screens, either as stored lambdas or as functions. Top-level vals and DialogComposables' vals
 * are created once. The getter functions build a new lambda on each call.
 */
package app.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixtafen.login.R

// Small texts, icons and labels of the login screens (hints, button labels, the back arrow, the
// spinner), as their callers name them.

internal val phoneHintLambda: @Composable () -> Unit = { Text("请输入手机号") }

/**
 * A null content description marks the image as decorative, so accessibility services skip it.
 */
internal val emptyStateLambda: @Composable () -> Unit = { Image(painterResource(R.drawable.ic_login_phone), null) }

internal object ComposableLambdas {
    fun getVerifyCodeHintLambda(): @Composable () -> Unit = { Text("请输入验证码") }
    fun getFooterLambda(): @Composable () -> Unit = { Image(painterResource(R.drawable.ic_login_validate), null) }
}

internal object VerifyScreenComposables {
    fun getCodeHint(): @Composable () -> Unit = { Text("请输入验证码") }
    fun getPhoneHint(): @Composable () -> Unit = { Text("请输入手机号") }

    @Composable
    fun phoneHintStyled() = Text("请输入原手机号", style = MaterialTheme.typography.bodyMedium)

    @Composable
    fun doneLabel() = Text("确定")
}

internal object DialogComposables {
    /**
     * dialogBody draws only ScreenBody's back arrow. loadingCard has a ColumnScope receiver, so it
     * can only be used inside a Column's content.
     */
    val dialogBody: @Composable () -> Unit = { ScreenBody() }
    val loadingCard: @Composable ColumnScope.() -> Unit = { ProgressCard() }

    @Composable
    fun cancelLabel() = Text("取消")

    @Composable
    fun confirmLabel() = Text("确定")
}

/** The back arrow of a screen's top bar. */
@Composable
internal fun ScreenBody() = Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")

@Composable
internal fun NextLabel() = Text("下一步")

@Composable
internal fun ProgressCard() = CircularProgressIndicator(modifier = Modifier.padding(64.dp))

@Composable
internal fun CardCommonDivider(isShow: Boolean) {
    // With isShow false nothing is emitted and no space is taken; when shown, the divider has 20
    // dp of padding above it.
    if (isShow) HorizontalDivider(modifier = Modifier.padding(top = 20.dp))
}
