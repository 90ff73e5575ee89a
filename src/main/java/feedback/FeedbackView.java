/*
 * Contract for a feedback screen part: layout resource, root view, release hook.
 */
package feedback;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public interface FeedbackView<V extends View> {
    // 关联XML布局
    @LayoutRes
    int getLayoutId();

    // 内容视图
    @NonNull
    V self();

    // 释放资源
    void release();
}
