package handler;

import androidx.annotation.NonNull;

import com.ew.unity.android.MessageFlow;
import com.ixtafen.tj.findsister.MainActivity;

import app.purchase.MessageHandler;

/**
 * 1064 asks whether the ad card is available; the answer is 1064 again, as on each resume. 1012
 * and 1063 have no purpose the code shows: the base logs them.
 */
public final class PurchaseHandler extends MessageHandler {

    public PurchaseHandler(@NonNull MainActivity activity) {
        super(activity);
    }

    @Override
    public void onReceived(@NonNull MessageFlow.Message msg) {
        super.onReceived(msg);
        if (msg.getMsgId() == 1064) {
            runOnUiThread(() -> {
                getActivity().checkAdCard();
                return kotlin.Unit.INSTANCE;
            });
        }
    }
}
