/*
 * Image view that plays a list of bitmaps as a frame animation. Playback is driven by drawing:
 * setFrameAnimMode(true) requests a redraw, onDraw schedules advanceFrame after a delay, and each
 * new bitmap causes another redraw that schedules the next step. Scheduling pauses while the view
 * is detached, its window is hidden or unfocused, or the view itself is not visible. It resumes on
 * the next draw once these conditions clear.
 */
package com.ixtafen.tj.findsister.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import java.util.List;

import animation.AnimationListener;

public final class FrameImageView extends AppCompatImageView {
    public List<Bitmap> imageList;
    public int speed;
    public boolean animating;
    public boolean loop;
    public int frameIndex;
    public boolean hidden;
    public boolean windowFocused;
    public AnimationListener listener;

    // Shows the next frame; a non-looping animation stops after the last one and notifies the listener.
    public static final void advanceFrame(FrameImageView view) {
        if (view.animating) {
            int next = view.frameIndex + 1;
            view.frameIndex = next;
            // Example with three frames at index 2: next becomes 3, so looping wraps to 0, while
            // non-looping stops and fires onAnimationEnd. imageList must be non-empty, or the
            // modulo divides by zero.
            if (view.loop || next < view.imageList.size()) {
                view.frameIndex %= view.imageList.size();
                view.setImageBitmap(view.imageList.get(view.frameIndex));
            } else {
                view.setFrameAnimMode(false);
                AnimationListener animationListener = view.listener;
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }
        }
    }

    public final List<Bitmap> getImageList() {
        return this.imageList;
    }

    public final AnimationListener getListener() {
        return this.listener;
    }

    public final int getSpeed() {
        return this.speed;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.hidden = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.hidden) {
            if (this.windowFocused && this.animating) {
                if (getVisibility() == 0) {
                    // The delay is half a frame period in whole milliseconds, so speed 10 gives
                    // (1000/10)/2 = 50 ms. speed must be nonzero, or the division throws.
                    postDelayed(() -> FrameImageView.advanceFrame(this), (long) ((1000 / this.speed) / 2));
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.windowFocused = hasWindowFocus;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any visibility other than VISIBLE (0) pauses frame scheduling until the window becomes
        // visible again.
        this.hidden = visibility != 0;
    }

    public final void setFrameAnimMode(boolean enabled) {
        this.animating = enabled;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public final void setImageList(List<Bitmap> list) {
        this.imageList = list;
    }

    public final void setListener(AnimationListener animationListener) {
        this.listener = animationListener;
    }

    public final void setLoop(boolean loop) {
        this.loop = loop;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    protected FrameImageView() {
        super(null);
    }
}
