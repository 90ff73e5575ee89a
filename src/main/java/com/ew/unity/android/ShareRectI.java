/*
 * Mutable integer rectangle stored as four edges. Width is right minus left and height is bottom
 * minus top, so edges (2, 3, 10, 7) give 8 by 4, and swapped edges give negative sizes.
 */
package com.ew.unity.android;

public class ShareRectI {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public ShareRectI() {
        this(0, 0, 0, 0);
    }

    public ShareRectI(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Copies the four int edges, so later changes to either rectangle do not affect the other.
     */
    public ShareRectI(ShareRectI rect) {
        this(rect.left, rect.top, rect.right, rect.bottom);
    }

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }
}
