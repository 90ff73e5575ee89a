/*
 * Renders a vertical list of third-party login platforms, each row showing its bound state and
 * handling taps through onPlatformClick. A tap shows a toast when no phone is bound, marks a bound
 * platform as pending unbind, or starts a bind. The caller shares state through the MutableState
 * fields: blockTouch is raised while a bind runs and cleared by the bind callback, which also
 * writes the result into that row's binding.
 */
package app.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import kotlin.jvm.internal.Ref

class PlatformListContent(
    private val wechatBound: MutableState<Boolean>,
    private val qqBound: MutableState<Boolean>,
    private val appleBound: MutableState<Boolean>,
    private val phoneBound: Boolean,
    private val isPlatformBound: (LoginPlatform) -> Boolean,
    private val bindPlatform: (LoginPlatform, (Boolean) -> Unit) -> Unit,
    private val toastMessage: Ref.ObjectRef<String>,
    private val pendingUnBindPlatform: MutableState<LoginPlatform>,
    private val blockTouch: MutableState<Boolean>,
    private val showToast: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.content() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val platforms = mutableListOf<LoginPlatform>()
            platforms.add(LoginPlatform.WECHAT)
            platforms.add(LoginPlatform.QQ)
            // APPLE is listed only when FeatureFlags.isEnabled() is true, so the list has two or three entries.
            if (FeatureFlags.isEnabled()) {
                platforms.add(LoginPlatform.APPLE)
            }
            // Pairs with platforms by position (0 is WECHAT, 1 is QQ, 2 is APPLE), so both lists
            // must keep the same order; when APPLE is left out, appleBound is never read.
            val bindings = listOf(wechatBound, qqBound, appleBound)
            platforms.forEachIndexed { index, platform ->
                val binding = bindings[index]
                showPlatformItem(platform, binding.value) {
                    onPlatformClick(
                        phoneBound = phoneBound,
                        binding = binding,
                        platform = platform,
                        isPlatformBound = isPlatformBound,
                        bindPlatform = bindPlatform,
                        toastMessage = toastMessage,
                        pendingUnBindPlatform = pendingUnBindPlatform,
                        blockTouch = blockTouch,
                        showToast = showToast,
                    )
                }
                // Dividers go only between rows: with three platforms lastIndex is 2, so dividers
                // follow the rows at indices 0 and 1.
                if (index < platforms.lastIndex) {
                    showDividerWithPadding()
                }
            }
        }
    }

    companion object {
        private fun onPlatformClick(
            phoneBound: Boolean,
            binding: MutableState<Boolean>,
            platform: LoginPlatform,
            isPlatformBound: (LoginPlatform) -> Boolean,
            bindPlatform: (LoginPlatform, (Boolean) -> Unit) -> Unit,
            toastMessage: Ref.ObjectRef<String>,
            pendingUnBindPlatform: MutableState<LoginPlatform>,
            blockTouch: MutableState<Boolean>,
            showToast: MutableState<Boolean>,
        ) {
            // Third-party platforms can only be managed once a phone number is bound
            if (!phoneBound) {
                // The text is written before the flag is raised, and the early return keeps a tap
                // without a bound phone from reaching any bind or unbind step.
                toastMessage.element = "请先绑定手机号"
                showToast.value = true
                return
            }
            // A bound platform is not unbound here; it is only recorded in pendingUnBindPlatform.
            if (binding.value) {
                pendingUnBindPlatform.value = platform
            } else if (isPlatformBound(platform)) {
                // Touch is blocked before the bind starts and re-enabled only inside the callback,
                // so touch stays blocked until bindPlatform calls back.
                blockTouch.value = true
                bindPlatform(platform) { isBound ->
                    onBlockTouchChanged(binding, blockTouch, isBound)
                }
            }
        }

        /**
         * Writes the callback's result into the row's state, so a false result leaves the row
         * shown as unbound, then lifts the touch block.
         */
        private fun onBlockTouchChanged(
            binding: MutableState<Boolean>,
            blockTouch: MutableState<Boolean>,
            isBound: Boolean,
        ) {
            binding.value = isBound
            blockTouch.value = false
        }
    }
}
