// Stand-in for com.tjbaobao.framework.utils (library not served): the animOnEnd extension.
package com.tjbaobao.framework.utils

import android.animation.Animator
import android.view.ViewPropertyAnimator
import com.tjbaobao.framework.listener.TJAnimatorListener

/** Runs [onEnd] once the animation ends. */
fun ViewPropertyAnimator.animOnEnd(onEnd: () -> Unit): ViewPropertyAnimator = setListener(object : TJAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        onEnd()
    }
})
