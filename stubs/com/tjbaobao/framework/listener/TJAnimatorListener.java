// Stand-in for com.tjbaobao.framework.listener.TJAnimatorListener (library not served): an
// Animator.AnimatorListener whose callbacks do nothing unless overridden.
package com.tjbaobao.framework.listener;

import android.animation.Animator;

public abstract class TJAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
