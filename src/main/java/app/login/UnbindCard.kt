/*
 * Shows a confirmation card for the platform held in pendingUnbindPlatform, offering to change a
 * bound phone or to unbind another login platform. That shared state drives both the wording and
 * the outcome. Either button resets it to OTHER, and the confirm button first captures the old
 * value to decide what to do. A phone goes to onUnbindPhone. Any other platform sets blockTouch
 * and launches the top-level unbindPlatform helper on the given scope, passing the bound-flag
 * states and blockTouch along.
 */
package app.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * isWechatBound, isQQBound and isAppleBound are not read here; they are only handed to the unbind
 * helper together with the suspend unbindPlatform callback.
 */
internal class UnbindCard(
    private val account: String,
    private val pendingUnbindPlatform: MutableState<LoginPlatform>,
    private val onUnbindPhone: () -> Unit,
    private val scope: CoroutineScope,
    private val blockTouch: MutableState<Boolean>,
    private val unbindPlatform: suspend (LoginPlatform) -> Boolean,
    private val isWechatBound: MutableState<Boolean>,
    private val isQQBound: MutableState<Boolean>,
    private val isAppleBound: MutableState<Boolean>,
) {
    @Composable
    fun cardContent() {
        Card(
            modifier = Modifier.padding(top = 12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
        ) {
            // Reading the state here makes this composable recompose whenever the pending platform
            // changes.
            val pendingPlatform = pendingUnbindPlatform.value
            // For PHONE the title asks to change the bound item by its label; every other value,
            // OTHER included, gets a plain unbind confirmation.
            val title = if (pendingPlatform == LoginPlatform.PHONE) {
                "更换绑定的${pendingUnbindPlatform.value.label()}？"
            } else {
                "确定解绑？"
            }
            // Shorter accounts contribute whatever characters they have. It is evaluated for
            // every platform, not only PHONE. Example: "13812345678" becomes "138****5678".
            val maskedAccount = "${account.take(3)}****${account.takeLast(4)}"
            // PHONE shows the masked account on a second line; other platforms warn that logging
            // in through them will stop working.
            val content =  if (pendingPlatform == LoginPlatform.PHONE) {
                "当前绑定的${pendingUnbindPlatform.value.label()}为\n$maskedAccount"
            } else {
                "解绑后将无法继续使用它登陆账号"
            }
            Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(modifier = Modifier.height(20.dp))
                Text(title, style = MaterialTheme.typography.bodyLarge)
                Spacer(modifier = Modifier.height(14.dp))
                Text(content, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
                CardCommonDivider(isShow = true)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Cancel only resets the pending platform to OTHER and unbinds nothing;
                    // remember keeps the same lambda across recompositions.
                    TextButton(
                        onClick = remember { { pendingUnbindPlatform.value = LoginPlatform.OTHER } },
                        modifier = Modifier
                            .weight(0.5f)
                            .padding(horizontal = 0.dp, vertical = 6.dp)
                    ) { DialogComposables.cancelLabel() }
                    // A 1 dp vertical rule, 60 dp tall, separates the two buttons, each weighted
                    // to half the row.
                    Box(Modifier.width(1.dp).height(60.dp).background(DividerDefaults.color))
                    // The platform is captured before the reset, because afterwards the state
                    // holds OTHER and the branch below could never see PHONE.
                    TextButton(
                        onClick = {
                            val platform = pendingUnbindPlatform.value
                            pendingUnbindPlatform.value = LoginPlatform.OTHER
                            if (platform == LoginPlatform.PHONE) {
                                onUnbindPhone.invoke()
                            } else {
                                // Set before launching so touch is blocked within the click
                                // itself, not only once the coroutine starts; blockTouch is also
                                // passed to the helper.
                                blockTouch.value = true
                                scope.launch {
                                    // Fully qualified so it calls the top-level function, not the
                                    // constructor property of the same name, which goes in as an
                                    // argument.
                                    app.login.unbindPlatform(platform, unbindPlatform, isWechatBound, isQQBound, isAppleBound, blockTouch)
                                }
                            }
                        },
                        modifier = Modifier
                            .weight(0.5f)
                            .padding(horizontal = 0.dp, vertical = 6.dp)
                    ) { DialogComposables.confirmLabel() }
                }
            }
        }
    }
}
