/*
 * Routes numbered messages from the Unity side to native actions and, for many ids, replies with a
 * message that carries the same id. onReceived first lets the MessageHandler base handle the
 * message, then switches on the id. Some cases reply at once through UnityMessage.sendMessage,
 * some wrap work in a Function0 for runOnUiThread or runAction, and id 1022 sends its reply three
 * seconds later on the Unity main handler. Shared actions are singletons in sibling classes, and
 * actions that need the message or the receiver take them as constructor arguments.
 */
package com.ixtafen.tj.findsister.receiver;

import com.ew.unity.android.MessageFlow;
import com.ew.unity.android.UnityAgent;
import com.ew.unity.android.UnityMessage;
import com.ixtafen.lib.config.IxtafenConfig;
import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.sdkx.SdkxKt;
import com.ixtafen.tj.findsister.MainActivity;
import com.ixtafen.tj.findsister.info.ADInsABTestInfo;
import com.ixtafen.tj.findsister.info.MsgParameterInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tjbaobao.framework.utils.DeviceUtil;

import app.purchase.MessageHandler;

import sdk.SdkHolder;

import game.SurveyBuilder;

import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.unity.GsonHolder;
import app.unity.SdkHelper;

public final class SysReceiver extends MessageHandler {
    /**
     * Companion declares no members, so this field is just its one static instance.
     */
    public static final Companion companion = new Companion(null);
    public SysReceiver(MainActivity activity) {
        super(activity);
    }

    /**
     * Reads the "InsAB" remote config object and replies on id 1022 with its insStep. When the
     * config is absent, a new ADInsABTestInfo supplies its default step, so a reply is always
     * sent.
     */
    private static final void sendInsStep(SysReceiver receiver) {
        ADInsABTestInfo info = IxtafenConfig.getObject("InsAB", ADInsABTestInfo.class);
        if (info == null){
            info = new ADInsABTestInfo();
        }
        receiver.getActivity().sendUnityMessage(1022, info.getInsStep(), "");
    }


    @Override
    public void onReceived(MessageFlow.Message msg) {
        // The base class sees the message before the switch, so ids it handles still reach the
        // cases below.
        super.onReceived(msg);
        Function0<Unit> action;
        switch (msg.getMsgId()){
            case 1010: {
                runOnUiThread(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        SdkxKt.getSdkX().showPrivatePolicy(getActivity());
                        return Unit.INSTANCE;
                    }
                });

                break;
            }
            case 1011: {
                runOnUiThread(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        SdkxKt.getSdkX().showTerms(getActivity());
                        return Unit.INSTANCE;
                    }
                });

                break;
            }
            case 1074: {
                // A singleton reused for every message with this id, because it needs no
                // per-message state.
                action = FeedbackAction.INSTANCE;
                runOnUiThread(action);

                break;
            }
            case 1006: {
                action = ShowFeedbackAction.INSTANCE;
                runOnUiThread(action);

                break;
            }
            case 1035:  {
                // The action keeps the message so it can read the URL bytes later, and keeps this
                // receiver so it can reach the activity on the UI thread.
                runOnUiThread(new OpenUrlAction(msg, this));

                break;
            }
            case 1014:  {
                // The action keeps the message so it can read the typed code when it runs; it
                // reports back on id 1014 with status -1, 1 or 2.
                action = new CdkRedeemAction(msg);
                runAction(action);

                break;
            }
            case 1058: {
                // Acknowledges at once with status 1 and an empty payload, with no native work.
                UnityMessage.sendMessage(1058, 1,"");
                break;
            }
            case 1059: {
                UnityMessage.sendMessage(1059, 1,"");
                break;
            }
            case 1061:  {
                action = new Function0<Unit>() {

                    @Override
                    public Unit invoke() {
                        // Replies with status 1 and the app version string as payload.
                        getActivity().sendUnityMessage(1061, 1,
                                DeviceUtil.getAppVersion());
                        return Unit.INSTANCE;
                    }
                };
                runAction(action);

                break;
            }
            case 1078: {
                // The reply has status 0 and carries the SdkHolder status string.
                UnityMessage.sendMessage(1078, 0, SdkHolder.getStatus());
                break;
            }
            case 1082: {
                action = new Function0<Unit>() {

                    @Override
                    public Unit invoke() {
                        IxtafenLog.i("MSG_GAME_READY->游戏完成准备");
                        // Marks the activity as window-focused and then lets it hide the splash if
                        // the animation has ended, in that order.
                        getActivity().setWindowFocused(true);
                        getActivity().scheduleSplashHide();
                        return Unit.INSTANCE;
                    }
                };
                runAction(action);
                break;
            }
            case 1085: {
                // The reply has status 0 and carries the SDK unique id.
                UnityMessage.sendMessage(1085, 0, SdkxKt.getSdkX().getUniqueId());
                break;
            }
            case 1021:
                // The action keeps the message so the error text can be logged when it runs.
                action = new UnityErrorLogAction(msg);
                runAction(action);
                break;
            case 1022:
                // The insStep reply waits 3000 ms on the Unity main handler, while
                // handleIntentGift below runs at once, so the gift is handled before the reply
                // goes out.
                UnityAgent.getInstance().getMainHandler().postDelayed(() -> {
                    sendInsStep(this);
                },3000);

                getActivity().handleIntentGift();

                break;
            case 1087: {
                action = new Function0<Unit>() {

                    @Override
                    public Unit invoke() {
                        SurveyBuilder.INSTANCE.show(getActivity());
                        return Unit.INSTANCE;
                    }
                };
                runOnUiThread(action);
                break;
            }
            case 1005: {
                action = new Function0<Unit>() {

                    @Override
                    public Unit invoke() {
                        SdkHelper.INSTANCE.rate(getActivity());
                        return Unit.INSTANCE;
                    }
                };
                runOnUiThread(action);
                break;
            }
            case 1088: {
                // A singleton action; the consent result comes back later on id 1088 through
                // PolicyResultCallback.
                action = SkipSplashAction.INSTANCE;
                runOnUiThread(action);
                break;
            }
            case 1057:
                // The payload is UTF-8 JSON for a MsgParameterInfo; a null payload, or JSON that
                // parses to null, sends no reply.
                byte[] bytes = msg.getRawData();
                if (bytes != null) {
                    Gson gson = GsonHolder.INSTANCE.getGson();
                    MsgParameterInfo msgInfo = gson.fromJson(new String(bytes, StandardCharsets.UTF_8), new TypeToken<MsgParameterInfo>() {
                    }.getType());
                    if (msgInfo != null) {
                        String key = msgInfo.getKey();
                        // A key missing from remote config becomes an empty context. For example,
                        // an absent key gives context "", and the same object is sent back as JSON
                        // on id 1057 with status 1.
                        String value = IxtafenConfig.getValue(key, null);
                        if (value == null) {
                            value = "";
                        }

                        msgInfo.setContext(value);
                        getActivity().sendUnityMessage(1057, 1, gson.toJson(msgInfo));
                    }
                }
                break;
            // Unknown ids are ignored and get no reply.
            default:
        }
    }

    /**
     * Empty holder; the marker constructor only calls the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
