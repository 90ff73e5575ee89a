package com.ixtafen.feedback;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

/**
 * Headless fragment that picks an image for the feedback forms through the system's content
 * picker and hands the result (null when cancelled) to the caller.
 */
public final class FeedbackLifecycleFragment extends Fragment {

    @Nullable
    public Consumer<Uri> onPicked;

    public final ActivityResultLauncher<String> picker = registerForActivityResult(
            new ActivityResultContracts.GetContent(), this::onImagePicked);

    @NonNull
    public static FeedbackLifecycleFragment newInstance() {
        return new FeedbackLifecycleFragment();
    }

    /**
     * onError runs when no picker can be started (the fragment is not attached yet, or no app
     * handles the request).
     */
    public void pickImage(@NonNull Context context, @NonNull Consumer<Uri> onPicked, @NonNull Runnable onError) {
        try {
            this.onPicked = onPicked;
            picker.launch("image/*");
        } catch (RuntimeException e) {
            this.onPicked = null;
            onError.run();
        }
    }

    private void onImagePicked(@Nullable Uri uri) {
        Consumer<Uri> callback = onPicked;
        onPicked = null;
        if (callback != null) {
            callback.accept(uri);
        }
    }
}
