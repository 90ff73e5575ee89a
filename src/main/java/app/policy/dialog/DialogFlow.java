/*
 * Submit reads the trimmed name and ID, disables itself, and runs verify on a new thread. A
 * success answer is saved, the dialog is closed and the exit listener is told, all on the main
 * looper. An error text or a network or parse failure is shown and submit is re-enabled. The close
 * control opens the confirming AuthFragment with the same listeners and args.
 */
package app.policy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtafen.policy.EwPolicySDK;
import com.ixtafen.policy.R;
import com.ixtafen.policy.dialog.fragment.BaseDialogFragmentBuilder;
import com.ixtafen.policy.dialog.fragment.DialogTypes;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.policy.listener.ActionListener;
import app.policy.listener.AuthExitListener;
import state.PolicyStateBox;
import util.BirthdayStore;
import util.PolicyStateStore;
import util.PrefsHelper;

/**
 * 实名认证: the player's name and ID card number go to the real-name server; what it verifies is
 * stored (auth_state, verified_id, user_birthday, user_sex, policy_state flag 4) and reported to
 * the exit listener. Closing asks first (AuthDialog).
 */
public final class DialogFlow {

    public static final class Builder extends BaseDialogFragmentBuilder {
        private AuthExitListener exitListener;
        private ActionListener actionListener;

        public Builder(Context context) {
            super(context, DialogTypes.INSTANCE.getRealNameAuthDialog());
        }

        public Builder setExitListener(AuthExitListener listener) {
            exitListener = listener;
            return this;
        }

        public Builder setActionListener(ActionListener listener) {
            actionListener = listener;
            return this;
        }

        public Builder setArgs(Bundle args) {
            setBundle(args);
            return this;
        }

        public Builder setAppId(String appId) {
            getBundle().putString("AppId", appId);
            return this;
        }

        @Override
        public Dialog createDialog(Bundle args) {
            // Captured once per createDialog, so a later setExitListener does not reach an already
            // built dialog; actionListener, by contrast, is read when close is clicked.
            final AuthExitListener listener = exitListener;
            final Dialog dialog = new Dialog(getContext(), R.style.b);
            dialog.setContentView(R.layout.policy_real_name_dialog);
            dialog.setCanceledOnTouchOutside(false);
            // Returning true consumes every key, back included, so the dialog closes only through
            // the close control or a verified answer.
            dialog.setOnKeyListener((d, keyCode, event) -> true);
            final TextView error = dialog.findViewById(R.id.policy_real_name_error);
            final View submit = dialog.findViewById(R.id.policy_real_name_submit);
            submit.setOnClickListener(v -> {
                String name = ((EditText) dialog.findViewById(R.id.policy_real_name_name)).getText().toString().trim();
                String idCard = ((EditText) dialog.findViewById(R.id.policy_real_name_id)).getText().toString().trim();
                submit.setEnabled(false);
                error.setText(null);
                Handler main = new Handler(Looper.getMainLooper());
                new Thread(() -> {
                    String message;
                    try {
                        JSONObject answer = verify(args.getString("AppId", ""), name, idCard);
                        // A missing "error" key marks success; any present error value, whatever
                        // its text, is shown as the failure.
                        message = answer.optString("error", null);
                        if (message == null) {
                            main.post(() -> {
                                EwPolicySDK.AuthState state = save(getContext(), answer);
                                close(dialog);
                                if (listener != null) {
                                    listener.onAuthenticated(state);
                                }
                            });
                            // Returning here skips the error post below, so submit stays disabled
                            // while the dialog closes.
                            return;
                        }
                    } catch (IOException | JSONException e) {
                        // Network and parse failures, timeouts included, show the same failure
                        // string. Answers of 400 and up are still parsed, so a server body with
                        // "error" shows its own text instead.
                        message = getContext().getString(R.string.policy_real_name_failed);
                    }
                    final String shown = message;
                    main.post(() -> {
                        error.setText(shown);
                        submit.setEnabled(true);
                    });
                }).start();
            });
            dialog.findViewById(R.id.policy_real_name_close).setOnClickListener(v -> {
                // The confirm fragment gets the same listeners and args, so it can still report to
                // the same exit listener; this dialog closes right after it is shown.
                AuthDialog.AuthFragment confirm = new AuthDialog.AuthFragment(getContext());
                if (listener != null) {
                    confirm.setExitListener(listener);
                }
                if (actionListener != null) {
                    confirm.setHost(actionListener);
                }
                confirm.setBundle(args);
                confirm.show();
                close(dialog);
            });
            return dialog;
        }

        private void close(Dialog dialog) {
            if (getFragment() != null) {
                getFragment().dismissSafely();
            } else {
                dialog.dismiss();
            }
        }

        @Override
        public Bundle saveState() {
            // Slots 2 and 3 hold the listeners as live objects outside the Bundle. restoreState
            // reads the same slots and type-checks them, so an empty or foreign slot leaves the
            // field unchanged.
            getStateHolder().getValues()[2] = exitListener;
            getStateHolder().getValues()[3] = actionListener;
            return super.saveState();
        }

        @Override
        public boolean restoreState(Bundle state) {
            Object listener = getStateHolder().getValues()[2];
            if (listener instanceof AuthExitListener) {
                setExitListener((AuthExitListener) listener);
            }
            Object action = getStateHolder().getValues()[3];
            if (action instanceof ActionListener) {
                setActionListener((ActionListener) action);
            }
            return super.restoreState(state);
        }
    }

    /**
     * POSTs {"app_id","name","id_card"} and returns the server's JSON answer: the verified
     * {"auth_state","verified_id","birthday":"yyyyMMdd","sex":"female"|"male"}, or {"error"}.
     */
    static JSONObject verify(String appId, String name, String idCard) throws IOException, JSONException {
        // The system property ewpolicy.realname.url, when set, replaces the built-in endpoint.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty("ewpolicy.realname.url", "https://api.vendor.example/v1/real-name")).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            String body = new JSONObject().put("app_id", appId).put("name", name).put("id_card", idCard).toString();
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Codes of 400 and up are read from the error stream, so a JSON error body still
            // parses; e.g. a 422 with {"error":"x"} returns that object.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // The error stream can be null when there is no body. The loop then reads nothing, and
            // the empty text throws JSONException on parsing.
            while (in != null && (n = in.read(buffer)) != -1) {
                answer.write(buffer, 0, n);
            }
            return new JSONObject(answer.toString(StandardCharsets.UTF_8.name()));
        } finally {
            connection.disconnect();
        }
    }

    static EwPolicySDK.AuthState save(Context context, JSONObject answer) {
        EwPolicySDK.AuthState state = EwPolicySDK.AuthState.RealAuth;
        // A missing auth_state falls back to RealAuth's value. The loop keeps the last constant
        // whose value matches, and an unknown value leaves RealAuth.
        int value = answer.optInt("auth_state", state.getValue());
        for (EwPolicySDK.AuthState s : EwPolicySDK.AuthState.values()) {
            if (s.getValue() == value) {
                state = s;
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Parsed dates mean midnight at +08:00, eight hours before that day's midnight UTC. The
        // format is lenient by default, so out-of-range fields roll over instead of failing.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        long birthday;
        try {
            // A missing birthday (optString gives empty text) or an unparseable one ends up as 0.
            birthday = format.parse(answer.optString("birthday")).getTime();
        } catch (ParseException e) {
            birthday = 0L;
        }
        // user_sex is true only for exactly "female"; "male", any other value or a missing key all
        // store false.
        PrefsHelper.instance.prefs(context).edit()
                .putInt("auth_state", state.getValue())
                .putString("verified_id", answer.optString("verified_id"))
                .putLong("user_birthday", birthday)
                .putBoolean("user_sex", "female".equals(answer.optString("sex")))
                .apply();
        // Besides the preference write, the policy_state box is set to 4 and passed to
        // PolicyStateStore's update, and the state and birthday go to their own stores.
        PolicyStateBox box = new PolicyStateBox(context, "policy_state");
        box.setValue(4L);
        PolicyStateStore.instance.box().update(box);
        PolicyStateStore.instance.saveAuthState(state);
        BirthdayStore.instance.setBirthday(birthday);
        return state;
    }
}
