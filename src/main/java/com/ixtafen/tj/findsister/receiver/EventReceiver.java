/*
 * Dispatches messages from the Unity side, by message id, to analytics, user-property and
 * notification-permission handlers. onReceived first lets the base MessageHandler process the
 * message and decodes the raw bytes as UTF-8 text. It then branches: ids 3004 and 3006 parse that
 * text as JSON through the shared Gson, ids 3010 to 3012 decode typed NativeData payloads, 1084
 * posts a permission check to the UI thread, and 1062 queues a UmengMessageAction through
 * runAsync. Id 1009 forwards the text to Adjust logging, 1029 goes to onCustomMessage, and other
 * ids are dropped.
 */
package com.ixtafen.tj.findsister.receiver;

import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ew.unity.android.MessageFlow;
import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.notification.Notifications;
import com.ixtafen.tj.findsister.MainActivity;
import com.ixtafen.tj.findsister.info.MsgDeepAd;
import com.ixtafen.tj.findsister.info.MsgDeepInapp;
import com.ixtafen.tj.findsister.info.yifan.MsgDictNativeData;
import com.ixtafen.tj.findsister.info.yifan.MsgKeyValueNativeData;
import com.ixtafen.tj.findsister.info.yifan.MsgYFCommonData;

import app.purchase.MessageHandler;
import app.unity.GsonHolder;
import com.google.gson.reflect.TypeToken;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import game.EventLogger;

import velsavik.EventManager;

public final class EventReceiver extends MessageHandler {
    public static final Companion Companion = new Companion(null);

    public EventReceiver(MainActivity mainActivity) {
        super(mainActivity);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Only id 1029 reaches this hook; its body is empty, so those messages have no effect here.
     */
    public final void onCustomMessage(String str, MessageFlow.Message message) {
    }

    @Override
    public void onReceived(MessageFlow.Message message) {
        String str;
        Intrinsics.checkNotNullParameter(message, "msg");
        // Base handling runs first, for every id, before any dispatch below.
        super.onReceived(message);
        // The text is null when the message has no raw bytes; 1009 and 1062 check for that, while
        // the Gson branches get null back from fromJson and skip.
        if (message.getRawData() != null) {
            byte[] rawData = message.getRawData();
            Intrinsics.checkNotNull(rawData);
            str = new String(rawData, Charsets.UTF_8);
        } else {
            str = null;
        }
        int msgId = message.getMsgId();
        // Id 1009 bypasses the dispatch and reaches logAdjustAsync at the end of the method.
        if (msgId != 1009) {
            // 1015, 1017 and 1019 are ignored here
            if (msgId != 1015 && msgId != 1017 && msgId != 1019) {
                if (msgId != 1029) {
                    if (msgId == 1062) {
                        if (str != null) {
                            // Parsing and sending happen in UmengMessageAction via runAsync, not
                            // in this call.
                            runAsync(new UmengMessageAction(str, this));
                            return;
                        }
                        return;
                    } else if (msgId != 1084) {
                        if (msgId != 3004) {
                            if (msgId != 3006) {
                                switch (msgId) {
                                    case 3010:
                                        // Id 3010 logs the area, scene and position as a scene
                                        // event.
                                        MsgYFCommonData msgYFCommonData = (MsgYFCommonData) message.covertNativeData(MsgYFCommonData.class);
                                        if (msgYFCommonData != null) {
                                            IxtafenLog.i("setCommonData:" + msgYFCommonData.getArea_id() + "," + msgYFCommonData.getScene_id() + "," + msgYFCommonData.getPos());
                                            EventLogger.INSTANCE.logScene(msgYFCommonData.getArea_id(), msgYFCommonData.getScene_id(), msgYFCommonData.getPos());
                                            return;
                                        }
                                        return;
                                    case 3011:
                                        // Id 3011 logs the event name with its parameter map.
                                        MsgDictNativeData msgDictNativeData = (MsgDictNativeData) message.covertNativeData(MsgDictNativeData.class);
                                        if (msgDictNativeData != null) {
                                            EventLogger.INSTANCE.logEvent(msgDictNativeData.getEventName(), msgDictNativeData.getMap());
                                            return;
                                        }
                                        return;
                                    case 3012:
                                        // Id 3012 sets a user property whose value is an Integer
                                        // or a String, depending on the type tag.
                                        MsgKeyValueNativeData msgKeyValueNativeData = (MsgKeyValueNativeData) message.covertNativeData(MsgKeyValueNativeData.class);
                                        if (msgKeyValueNativeData != null) {
                                            EventManager.setUserProperty(msgKeyValueNativeData.getKey(), msgKeyValueNativeData.getObj());
                                            return;
                                        }
                                        return;
                                    default:
                                        return;
                                }
                            } else {
                                // Id 3006 logs a pay-button show only when result is 1 and a
                                // product id is present.
                                MsgDeepInapp msgDeepInapp = (MsgDeepInapp) GsonHolder.INSTANCE.getGson().fromJson(str, new TypeToken<MsgDeepInapp>() {}.getType());
                                if (msgDeepInapp != null && msgDeepInapp.getResult() == 1 && msgDeepInapp.getProduct_id() != null) {
                                    EventManager.logPayButtonShow(msgDeepInapp.getProduct_id());
                                    return;
                                }
                                return;
                            }
                        } else {
                            // Id 3004 maps message state 1 to a true ad-button show and state 4 to
                            // false; other states log nothing.
                            MsgDeepAd msgDeepAd = (MsgDeepAd) GsonHolder.INSTANCE.getGson().fromJson(str, new TypeToken<MsgDeepAd>() {}.getType());
                            if (msgDeepAd != null) {
                                int state = message.getState();
                                if (state != 1) {
                                    if (state == 4) {
                                        EventManager.logAdButtonShow(msgDeepAd.getId(), false);
                                        return;
                                    }
                                    return;
                                }
                                EventManager.logAdButtonShow(msgDeepAd.getId(), true);
                                return;
                            }
                            return;
                        }
                    } else {
                        // Id 1084 checks the notification permission and either asks for it or
                        // opens the app's notification settings.
                        final class NotificationPermissionRequest extends Lambda implements Function0 {
                            public NotificationPermissionRequest() {
                                super(0);
                            }

                            @Override
                            public Object invoke() {
                                requestPermission();
                                return Unit.INSTANCE;
                            }

                            public final void requestPermission() {
                                boolean shouldShowRequestPermissionRationale;
                                // POST_NOTIFICATIONS is a runtime permission from API 33; below
                                // that the method goes straight to the settings screen.
                                if (Build.VERSION.SDK_INT >= 33) {
                                    int checkSelfPermission = ContextCompat.checkSelfPermission(getActivity(), "android.permission.POST_NOTIFICATIONS");
                                    boolean notGranted = false;
                                    // 0 is PackageManager.PERMISSION_GRANTED, so any other result
                                    // counts as not granted.
                                    if (checkSelfPermission != 0) {
                                        notGranted = true;
                                    }
                                    // The flag is set true when Android reports that no rationale
                                    // should be shown.
                                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.POST_NOTIFICATIONS")) {
                                        shouldShowRequestPermissionRationale = true;
                                    } else {
                                        shouldShowRequestPermissionRationale = false;
                                    }
                                    IxtafenLog.i("check=" + checkSelfPermission + ",shouldShow=" + shouldShowRequestPermissionRationale);
                                    if (!notGranted) {
                                        return;
                                    }
                                    if (!shouldShowRequestPermissionRationale) {
                                        // Reached when the permission is missing and Android
                                        // reports that a rationale should be shown; request code
                                        // 0.
                                        ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.POST_NOTIFICATIONS"}, 0);
                                        return;
                                    }
                                }
                                // Reached below API 33, or when the permission is missing and the
                                // flag above is true.
                                Notifications.Companion.openAppNotificationSettings(getActivity());
                            }
                        }
                        // Posted through runOnUiThread, with getActivity supplying the activity
                        // for the permission calls.
                        runOnUiThread(new NotificationPermissionRequest());
                        return;
                    }
                }
                onCustomMessage(str, message);
            }
            return;
        }
        if (str != null) {
            // Ad-attribution text is sent asynchronously; a message without raw data is ignored.
            EventManager.logAdjustAsync(str);
        }
    }
}
