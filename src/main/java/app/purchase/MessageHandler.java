package app.purchase;

import androidx.annotation.NonNull;

import com.ew.unity.android.MessageFlow;
import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.tj.findsister.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import util.AsyncHelper;

/**
 * Base of the game screen's message handlers: each is registered with MessageFlow for its ids and
 * runs its work on the thread the work needs. Messages arrive on the game's thread.
 */
public abstract class MessageHandler implements MessageFlow.MessageCallback {

    private final MainActivity activity;

    public MessageHandler(@NonNull MainActivity activity) {
        this.activity = activity;
    }

    @NonNull
    public final MainActivity getActivity() {
        return activity;
    }

    /**
     * Logs every message; subclasses call it first, then handle their ids.
     */
    @Override
    public void onReceived(@NonNull MessageFlow.Message msg) {
        IxtafenLog.i("game message " + msg.getMsgId() + " state=" + msg.getState() + " in " + getClass().getSimpleName());
    }

    public final void runOnUiThread(@NonNull Function0<Unit> action) {
        activity.runOnUiThread(action::invoke);
    }

    /**
     * Runs the action at once, on the thread the message came on.
     */
    public final void runAction(@NonNull Function0<Unit> action) {
        action.invoke();
    }

    public final void runOnGameThread(@NonNull Function0<Unit> action) {
        action.invoke();
    }

    public final void runAsync(@NonNull Function0<Unit> action) {
        AsyncHelper.execute(action::invoke);
    }

    /**
     * Billing work runs in order, one task at a time.
     */
    public final void runOnBillingThread(@NonNull Function0<Unit> action) {
        AsyncHelper.executeSerial(action::invoke);
    }
}
