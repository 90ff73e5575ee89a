package app.login

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.ixtafen.login.R

// The login screens' images, drawn from the app's drawables (the first commit's ProviderIconsKt.java
// drew the same through Compose Multiplatform resource accessors and stays out of the build).

/** Agreement checkbox, unchecked. */
@Composable
fun ProviderIconA() = Image(painterResource(R.drawable.ic_privacy), null)

/** Agreement checkbox, checked. */
@Composable
fun ProviderIconB() = Image(painterResource(R.drawable.ic_selected), null)

/** Clears a text field. */
@Composable
fun ProviderIconG() = Image(painterResource(R.drawable.ic_login_delete), null)

/** Success mark on a toast card. */
@Composable
fun ProviderIconH() = Image(painterResource(R.drawable.ic_complete_pop), null)

/** Arrow at the end of a settings row. */
@Composable
fun ProviderIconI() = Image(painterResource(R.drawable.ic_set_enter), null)

@Composable
fun WeChat() = Image(painterResource(R.drawable.ic_wechat), "微信")

@Composable
fun QQ() = Image(painterResource(R.drawable.ic_qq), "QQ")
