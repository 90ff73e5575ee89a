/*
 * Implements UnityAgentProxyCollection by splitting calls two ways. Event, rate, feedback,
 * agreement, notch and billing calls go to EventHelper, LifecycleHelper or BillingHelper, each
 * passed this instance along with the original arguments. Share, save, returnHome, ad and Unity
 * calls are only reported through debug(). debug() posts the message to the main thread, where it
 * replaces the TextView's text and is logged. Every ad availability query answers false or 0, and
 * any callback is answered at once on the calling thread. The nested Test and TestItem classes
 * show a NativeData round trip whose fields are read in the same fixed order they are written.
 */
package com.ew.unity.android.internal;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataCreator;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.ShareRectI;
import com.ew.unity.android.UnityAgent;
import com.ew.unity.android.UnityAgentCallback;
import com.ew.unity.android.data.UnityAgentAdsData;
import com.ew.unity.android.proxy.UnityAgentProxyCollection;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.agent.BillingHelper;
import app.agent.LifecycleHelper;
import app.agent.EventHelper;

public final class DebugUnityAgentProxyCollection implements UnityAgentProxyCollection {

    /**
     * Supplied by the caller and turned green in the constructor; debug() touches it only from the
     * main thread.
     */
    private final TextView mText;

    public DebugUnityAgentProxyCollection(@NonNull TextView text) {
        mText = text;
        mText.setTextColor(Color.GREEN);
    }

    /**
     * Posting lets callers on any thread report, since an Android view may only be changed on its
     * UI thread. Each message overwrites the previous one, so only the latest is visible, while
     * the log keeps them all.
     */
    private void debug(String msg) {
        UnityAgent.postMainThread(() -> {
            mText.setText(msg);
            Log.d("UnityAgent", msg);
        });
    }

    @Override
    public void onEvent(Activity activity, int type, String message) {
        EventHelper.onEvent(this, activity, type, message);
    }

    @Override
    public void onEvent(Activity activity, int type, String message, Map props) {
        EventHelper.onEvent(this, activity, type, message, props);
    }

    @Override
    public void onEventPlus(Activity activity, int type, String message, Map props) {
        EventHelper.onEventPlus(this, activity, type, message, props);
    }

    @Override
    public void rate(Activity activity, String category) {
        EventHelper.rate(this, activity, category);
    }

    @Override
    public void share(@NonNull Activity activity, String filePath, int media, int platform, boolean result) {
        debug("share-> filePath: " + filePath + ", media: " + media + ", platform: " + platform);
    }

    @Override
    public void save(@NonNull Activity activity, String filePath, int media, boolean result) {
        debug("save-> filePath: " + filePath + ", media: " + media);
    }

    @Override
    public void feedback(Activity activity, String category) {
        EventHelper.feedback(this, activity, category);
    }

    /**
     * Returns the constant "Debug" for every key, so callers never get null here.
     */
    @Override
    public String getOnlineParam(@NonNull Activity activity, @NonNull String key) {
        return "Debug";
    }

    @Override
    public void agreement(Activity activity, int type, String arg) {
        LifecycleHelper.agreement(this, activity, type, arg);
    }

    @Override
    public ShareRectI getNotchScreenOffset(Activity activity, int screenWidth, int topSpace) {
        return LifecycleHelper.getNotchScreenOffset(this, activity, screenWidth, topSpace);
    }

    @Override
    public void returnHome(@NonNull Activity activity, int state, long code) {
        debug("returnHome-> state: " + state + ", code: " + code);
    }

    /**
     * Always false, so callers that check first will not request an incentive video.
     */
    @Override
    public boolean hasIncentiveVideo(@NonNull Activity activity) {
        return false;
    }

    @Override
    @AnyThread
    public void showIncentiveVideo(@NonNull Activity activity, @Nullable String message, @NonNull UnityAgentCallback<UnityAgentAdsData> callback) {
        debug("showIncentiveVideo-> message: " + message);
        // The callback runs synchronously on the calling thread with code 1 and "Not Impl",
        // usually before the posted debug text appears.
        callback.call(new UnityAgentAdsData(1, "Not Impl"));
    }

    @Override
    public boolean hasInterstitial(@NonNull Activity activity) {
        return false;
    }

    @Override
    public void showInterstitial(@NonNull Activity activity, @Nullable String message) {
        debug("showInterstitial-> message: " + message);
    }

    @Override
    public boolean hasBanner(@NonNull Activity activity) {
        return false;
    }

    /**
     * Reports zero height whichever edge is asked about, consistent with hasBanner returning
     * false.
     */
    @Override
    public float getBannerHeight(@NonNull Activity activity, boolean bottom) {
        return 0;
    }

    @Override
    public void showBanner(@NonNull Activity activity, @Nullable String message) {
        debug("showBanner-> message: " + message);
    }

    @Override
    public void hideBanner(@NonNull Activity activity, @Nullable String message) {
        debug("hideBanner-> message: " + message);
    }

    @Override
    public void unityStarted(@NonNull Activity activity) {
        debug("unityStarted");
    }

    @Override
    public void unityCall(@NonNull Activity activity, int key, @NonNull NativeDataCreator caller) {
        String message;
        // Key 0 decodes the payload as a Test through the creator; if that yields null the method
        // returns without reporting anything. Any other key only reports its number.
        switch (key) {
            case 0:
                Test t = caller.create(Test.class);
                if (t == null) return;
                message = t.toString();
                break;
            default:
                message = "unityCall-> key: " + key;
                break;
        }
        debug(message);
    }

    @Override
    public void unityCallCallback(@NonNull Activity activity, int key, @NonNull NativeDataCreator caller, @NonNull UnityAgent.Callback callback) {
        debug("unityCallCallback-> key: " + key);
        // Completes the request immediately with a null result, on the calling thread.
        callback.call(null);
    }

    @Nullable
    @Override
    public NativeData unityCallReturn(@NonNull Activity activity, int key, @NonNull NativeDataCreator caller) {
        debug("unityCallReturn-> key: " + key);
        // Key 0 returns a fresh Test holding its default field values, for example i=10086; every
        // other key returns null.
        if (key == 0) {
            return new Test();
        }
        return null;
    }

    /**
     * Sample NativeData carrying one field of each supported kind. reader() and writer() walk the
     * fields in the identical order b, s, i, l, f, d, h, a, z, t; reordering either side shifts
     * every later value.
     */
    public static class Test implements NativeData {
        public byte b = 111;
        public String s = "Test测试...Java";
        public int i = 10086;
        public long l = 20190729;
        public float f = -2019.0728f;
        public double d = 3.14159265358979;
        public short h = 0x7FFF;
        public int[] a = new int[]{2, 4, 6, 8};
        public boolean z = false;
        /**
         * Defaults to a TestItem whose s is null, so toString shows s='null' until it is read from
         * a stream.
         */
        public TestItem t = new TestItem();

        @Override
        public void reader(@NonNull NativeDataReader nativeDataReader) {
            b = nativeDataReader.readByte();
            s = nativeDataReader.readString();
            i = nativeDataReader.readInt();
            l = nativeDataReader.readLong();
            f = nativeDataReader.readFloat();
            d = nativeDataReader.readDouble();
            h = nativeDataReader.readShort();
            a = nativeDataReader.readIntArray();
            z = nativeDataReader.readBoolean();
            // Nested NativeData is decoded by class, so TestItem's own reader() consumes its part
            // of the stream.
            t = nativeDataReader.readNativeData(TestItem.class);
        }

        @Override
        public void writer(@NonNull NativeDataWriter nativeDataWriter) {
            nativeDataWriter.write(b);
            nativeDataWriter.writeString(s);
            nativeDataWriter.write(i);
            nativeDataWriter.write(l);
            nativeDataWriter.write(f);
            nativeDataWriter.write(d);
            nativeDataWriter.write(h);
            nativeDataWriter.writeIntArray(a);
            nativeDataWriter.write(z);
            nativeDataWriter.writeNativeData(t);
        }

        @NonNull
        @Override
        public String toString() {
            return "Test{" +
                    "b=" + b +
                    ", s='" + s + '\'' +
                    ", i=" + i +
                    ", l=" + l +
                    ", f=" + f +
                    ", d=" + d +
                    ", h=" + h +
                    ", a=" + Arrays.toString(a) +
                    ", z=" + z +
                    ", t=" + t +
                    '}';
        }

        /**
         * Nested sample holding a single string, written and read as one string entry.
         */
        public static class TestItem implements NativeData {
            public String s = null;

            @Override
            public void reader(@NonNull NativeDataReader nativeDataReader) {
                s = nativeDataReader.readString();
            }

            @Override
            public void writer(@NonNull NativeDataWriter nativeDataWriter) {
                nativeDataWriter.writeString(s);
            }

            @NonNull
            @Override
            public String toString() {
                return "TestItem{" +
                        "s='" + s + '\'' +
                        '}';
            }
        }
    }

    @Override
    public void onBuy(Activity activity, String message, int index, UnityAgentCallback prize) {
        // Purchase requests are handled by BillingHelper, which also receives the prize callback.
        BillingHelper.onBuy(this, activity, message, index,prize);
    }

    @Override
    public void onQueryDetails(Activity activity, int type, List skuList, UnityAgentCallback prize) {
        // Detail queries are passed on unchanged to BillingHelper, together with the SKU list and
        // the callback.
        BillingHelper.onQueryDetails(this, activity, type, skuList, prize);
    }

    @Override
    public void onQueryPurchases(Activity activity, int type,UnityAgentCallback prize) {
        BillingHelper.onQueryPurchases(this, activity, type, prize);
    }
}
