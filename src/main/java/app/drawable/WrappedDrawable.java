/*
 * Base Glide resource around a non-null Drawable. get hands out a new copy from the drawable's
 * constant state when it has one, so callers do not share per-instance state such as bounds.
 * initialize readies bitmap-backed drawables for drawing.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public abstract class WrappedDrawable<T extends Drawable> implements Resource<T>, Initializable {
    public final T drawable;

    public WrappedDrawable(T drawable) {
        this.drawable = (T) Preconditions.checkNotNull(drawable);
    }

    @Override
    @NonNull
    public final T get() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        // Without a constant state, the wrapped instance itself is returned and shared.
        return (T) ((constantState == null) ? this.drawable : constantState.newDrawable());
    }

    @Override
    public void initialize() {
        T t = this.drawable;
        Bitmap bitmap;
        if (t instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) t).getBitmap();
        } else if (t instanceof GifDrawable) {
            bitmap = ((GifDrawable) t).getFirstFrame();
        } else {
            return;
        }
        // prepareToDraw builds the bitmap's drawing caches ahead of time. Other drawable types
        // return early with nothing to prepare.
        bitmap.prepareToDraw();
    }
}
