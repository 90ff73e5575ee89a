/*
 * Base class for download progress: subclasses implement onProgress, and reportProgress turns
 * counts into a ratio, so 50 of 200 gives 0.25 and is not done.
 */
package com.ixtafen.service.core;

public abstract class ProgressListener {
    public Object tag = null;
    public long count = 0;

    public abstract void onProgress(float ratio, boolean done);

    public void reportProgress(Object tag, long currentCount, long totalCount) {
        onProgress(currentCount / (float) totalCount, currentCount == totalCount || currentCount == -1);
    }
}
