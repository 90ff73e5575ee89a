/*
 * Static helpers for the feedback screens. They build paths under the app cache directory, decode
 * pictures in two passes (bounds first, then a down-sampled image) for storage and thumbnails,
 * hash bytes to hex, turn system locales into fallback keys and look keys up, and inflate and
 * slide FeedbackView implementations in and out of a container. getImageFile in write mode creates
 * the images directory through ensureImageDir, while read mode only builds the path.
 */
package feedback;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class FeedbackUtils {

    /**
     * 确保图片缓存目录存在，若同名文件占用则先删除。
     */
    @NonNull
    public static File ensureImageDir(@NonNull Context context) {
        File imgDir = getImagesDir(context);
        if (imgDir.isDirectory()) {
            return imgDir;
        }
        // A plain file at the path would stop mkdirs, so it is deleted first; the return values of
        // delete and mkdirs are not checked, and callers get the path either way.
        if (imgDir.exists()) {
            imgDir.delete();
        }
        imgDir.mkdirs();
        return imgDir;
    }

    /**
     * Opens the Uri twice: once to read the bounds, once to decode. The decoded image is written
     * to out as PNG and a thumbnail at most 64 dp wide is returned. When decoding fails, null is
     * returned and out is not written.
     */
    @Nullable
    public static Bitmap saveScaledImage(@NonNull Context context, @NonNull Uri picture, @NonNull File out) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream is = resolver.openInputStream(picture)) {
            BitmapFactory.decodeStream(is, null, options);
            // Scales by the longest side: 3000 px gives (3000+1200)/2000 = 2 and 5000 px gives 3,
            // while anything under 800 px gives 0, which BitmapFactory treats as 1 (no
            // down-sampling).
            options.inSampleSize = (Math.max(options.outHeight, options.outWidth) + 1200) / 2000;
            options.inJustDecodeBounds = false;
        }
        try (InputStream is = resolver.openInputStream(picture)) {
            Bitmap src = BitmapFactory.decodeStream(is, null, options);
            if (src == null) {
                return null;
            }
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            try (FileOutputStream os = new FileOutputStream(out)) {
                src.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            // Keeps the aspect ratio: at density 2, 64 dp is 128 px, so a 1000x750 source becomes
            // 128 wide and 750 / (1000/128) = 96 high. A source narrower than 128 px keeps its
            // size.
            int requireWidth = Math.min(dpToPx(context, 64), src.getWidth());
            int requireHeight = (int) (src.getHeight() / (src.getWidth() / (float) requireWidth));
            Bitmap bitmap = Bitmap.createScaledBitmap(src, requireWidth, requireHeight, true);
            // createScaledBitmap can hand back the source itself when no scaling is needed, so the
            // source is recycled only when a new bitmap was made.
            if (bitmap != src) src.recycle();
            return bitmap;
        }
    }



    /**
     * Adding 0.5 rounds to the nearest pixel for positive values: 64 dp at density 1.33 is 85.12,
     * plus 0.5 gives 85.62, truncated to 85.
     */
    public static int dpToPx(@NonNull Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 按指定算法计算摘要
     *
     */
    @NonNull
    public static byte[] digest(@NonNull String algorithm, @NonNull byte[] text) {
        Objects.requireNonNull(algorithm);
        Objects.requireNonNull(text);
        MessageDigest digest;
        // A name MessageDigest does not know becomes an unchecked RuntimeException that wraps the
        // NoSuchAlgorithmException, so callers need no checked exception.
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        digest.update(text);
        byte[] hash = digest.digest();
        return hash;
    }

    @NonNull
    public static File getFeedbackDir(@NonNull Context context) {
        // It sits under the app cache directory, which the system may clear, so files here are not
        // kept for good.
        return new File(context.getCacheDir(), "feedback");
    }

    @NonNull
    public static File getImagesDir(@NonNull Context context) {
        return new File(getFeedbackDir(context), "images");
    }

    /**
     * In write mode the images directory is created, replacing any file in its place. In read mode
     * only the path is built and it may not exist.
     */
    @NonNull
    public static File getImageFile(@NonNull Context context, @NonNull String name, boolean forWrite) {
        Objects.requireNonNull(name);
        if (forWrite) {
            File imgDir = ensureImageDir(context);
            return new File(imgDir, name);
        } else {
            return new File(getImagesDir(context), name);
        }
    }

    /**
     * Height in pixels as reported by the default display of the window's manager.
     */
    public static int getDisplayHeight(@NonNull Window window) {
        WindowManager wm = window.getWindowManager();
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size.y;
    }

    @NonNull
    public static List<String> getLocales(@NonNull Context context) {
        // Before API 24 only the single configuration locale is available; from 24 on, the whole
        // LocaleList is read in preference order.
        int api24 = Build.VERSION.SDK_INT >= 24 ? 1 : 0;
        java.util.List<Locale> systemLocales = new ArrayList<Locale>();
        Configuration config = context.getResources().getConfiguration();
        if (api24 == 0) {
            systemLocales.add(config.locale);
        } else {
           LocaleList localeList = config.getLocales();
           for(int i = 0; i < localeList.size(); i += 1) {
               systemLocales.add(localeList.get(i));
           }
        }
        List<String> localeStrings = new ArrayList<>();
        boolean isEnglishFound = false;
        // Builds lookup keys per locale: [zh_CN, en_US] gives "zh-CN", "zhCN", "zh", "en", and
        // [fr_FR] gives "fr-FR", "fr", "en". The loop stops at the first English locale and adds
        // just "en", so later locales are skipped. A locale without a country yields a key such as
        // "fr-".
        for (Locale locale : systemLocales) {
            String languageCode = locale.getLanguage();
            String countryCode = locale.getCountry();
            if ("en".equals(languageCode)) {
                localeStrings.add("en");
                isEnglishFound = true;
                break;
            }
            localeStrings.add(languageCode + "-" + countryCode);
            if ("zh".equals(languageCode) && "CN".equals(countryCode)) {
                localeStrings.add("zhCN");
            }
            localeStrings.add(languageCode);
        }
        if (!isEnglishFound) {
            localeStrings.add("en");
        }
        return localeStrings;
    }

    /**
     * Takes the first non-null value in key order, so the more specific keys from getLocales win;
     * null when no key matches.
     */
    @Nullable
    public static String lookupLocalized(@NonNull List<String> localeStrings, Map<String, String> options) {
        for (String locale : localeStrings) {
            String option = options.get(locale);
            if (option != null) {
                return option;
            }
        }
        return null;
    }

    /**
     * Any failure is only printed, so hiding the keyboard never throws to the caller.
     */
    public static void hideKeyboard(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) return;
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view is inflated without attaching so it can be placed in the group by hand. In
     * landscape with canScroll it is wrapped in a NestedScrollView first, yet the inner view is
     * returned, not the wrapper. The unchecked cast fails in the caller if the layout root is not
     * a V.
     */
    @NonNull
    public static <V extends FeedbackView<? extends View>> V inflateView(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup group, @LayoutRes int resID, boolean canScroll) {
        View view = inflater.inflate(resID, group, false);
        int orientation = view.getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && canScroll) {
            NestedScrollView scrollView = new NestedScrollView(inflater.getContext());
            scrollView.addView(view);
            group.addView(scrollView);
        } else {
            group.addView(view);
        }
        //noinspection unchecked
        return (V) view;
    }

    /**
     * Uses the 600 dp smallest-width threshold, so the result does not change with orientation.
     */
    public static boolean isTablet(@NonNull Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }

    public static void removeFromGroup(ViewGroup container, FeedbackView<?> view) {
        container.removeView(view.self());
    }

    /**
     * Returns null when the file is missing. The sample size is the width over the 64 dp thumbnail
     * width: a 1000 px image at 128 px gives 7, and anything narrower gives 0, which BitmapFactory
     * treats as 1.
     */
    @Nullable
    public static Bitmap loadImage(@NonNull Context context, @NonNull String fileName) throws IOException {
        File file = FeedbackUtils.getImageFile(context, fileName, false);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream is = new FileInputStream(file)) {
            BitmapFactory.decodeStream(is, null, options);
            options.inSampleSize = options.outWidth / dpToPx(context, 64);
            options.inJustDecodeBounds = false;
        }
        try (InputStream is = new FileInputStream(file)) {
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            return bitmap;
        }
    }

    /**
     * MD5 yields 16 bytes, so the result is 32 lowercase hex characters.
     */
    @NonNull
    public static String md5Hex(@NonNull byte[] buffer) {
        return toHex(digest("MD5", buffer));
    }

    /**
     * Insertion-ordered LinkedHashMap: eviction drops the earliest inserted key, not the least
     * recently read one, and putting an existing key again does not move it.
     */
    public static Map<String, Bitmap> createLruMap(final int size) {
        return new LinkedHashMap<String, Bitmap>() {
            @Override
            public boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                return size() > size;
            }
        };
    }

    /**
     * Passing true follows references to their final value; null means the theme does not define
     * the attribute.
     */
    @Nullable
    public static TypedValue resolveAttr(@NonNull Context context, @AttrRes int resid) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(resid, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /**
     * For a color attribute the resolved ARGB value is in data; the default is used only when the
     * attribute does not resolve.
     */
    public static @ColorInt int resolveColor(@NonNull Context context, @AttrRes int resid, @ColorInt int defaultValue) {
        TypedValue typedValue = resolveAttr(context, resid);
        if (typedValue == null) {
            return defaultValue;
        }
        return typedValue.data;
    }

    /**
     * With no exit view nothing happens, so the enter view is not animated either. Otherwise both
     * 200 ms slides run at the same time and the exit view is removed from the container only when
     * its slide finishes.
     */
    public static void animateSwap(@Nullable FeedbackView<?> exitView, @NonNull FeedbackView<?> enterView, @NonNull ViewGroup container) {
        if (exitView == null) {
            return;
        }
        ViewAnimator.slideOut(exitView.self(), (short) 3, 200, new Runnable() {
            @Override
            public void run() {
                removeFromGroup(container, exitView);
            }
        });
        ViewAnimator.slideIn(enterView.self(), (short) 1, 200);
    }

    /**
     * 16 进制字符形式
     */
    @NonNull
    public static String toHex(@NonNull byte[] bytes) {
        if (bytes.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        for (byte b : bytes) {
            // Masking with 255 prevents sign extension, so -1 becomes "ff", not "ffffffff", and
            // one-digit values get a leading zero: 10 becomes "0a".
            String s = Integer.toHexString(b & 255);
            if (s.length() < 2) {
                sb.append(0);
            }
            sb.append(s);
        }
        return sb.toString();
    }
}
