package handler;

import androidx.annotation.NonNull;

import com.ew.unity.android.MessageFlow;
import com.ixtafen.tj.findsister.MainActivity;

import app.purchase.MessageHandler;

/**
 * The game's login messages: 5001 asks for a login (state 1 Facebook, 2 Google), 5002 for the user
 * token, each behind the policy check that answers 5001 / 5002 when it fails; 5003 signs out. The
 * other ids MainActivity registers here (1008, 1016, 1018, 1023, 1024, 1028, 1031, 1039, 1044,
 * 1050, 1065, 2001, 8000, 8001) have no purpose the code shows: the base logs them.
 */
public final class GameMessageHandler extends MessageHandler {

    public GameMessageHandler(@NonNull MainActivity activity) {
        super(activity);
    }

    @Override
    public void onReceived(@NonNull MessageFlow.Message msg) {
        super.onReceived(msg);
        switch (msg.getMsgId()) {
            case 5001:
                getActivity().handlePolicyResult(msg.getState());
                break;
            case 5002:
                getActivity().checkAdPolicy();
                break;
            case 5003:
                runOnUiThread(() -> {
                    getActivity().showSplashAd();
                    return kotlin.Unit.INSTANCE;
                });
                break;
            default:
        }
    }
}
