/*
 * An abstract fragment whose view is the host UnityActivity's shared player. Companion packs a
 * session id, tag, auto-start flag and optional extra string into the arguments, and readArguments
 * copies them into fields and rearms pendingAttach. onCreateView tells the activity it is
 * attached, which forces a resume, takes the player out of any previous parent and, if
 * pendingAttach is set, launches a UnitySession once. onDestroyView tells the activity to force a
 * pause and then marks the fragment detached. resumeSession relaunches the session for a recreated
 * player unless detached is set or the id is zero.
 */
package com.cyroren.unity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;

import com.unity3d.player.UnityPlayer;

import me.solvino.common.base.BaseLifeFragmentCompat;

import nb.Navigator;

import u2.UnitySession;

public abstract class UnityFragment extends BaseLifeFragmentCompat {

    /**
     * Bundle keys written by both Companion methods and read back in readArguments.
     */
    private static final String KEY_SESSION_ID = "8d48";
    private static final String KEY_SESSION_TAG = "vMrZ";
    private static final String KEY_AUTO_START = "sWad";
    private static final String KEY_EXTRA = "xc44";

    public long sessionId;
    public long sessionTag;
    public boolean autoStart = true;
    public String extraData;

    /**
     * True until a launch consumes the current arguments; readArguments sets it again.
     */
    public boolean pendingAttach = true;
    /**
     * True from onDestroyView until the next onCreateView; while set, resumeSession does nothing.
     */
    public boolean detached;

    public final void readArguments() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key keeps the field's current value, but a missing extra resets extraData
            // to null.
            setSessionId(bundle.getLong(KEY_SESSION_ID, getSessionId()));
            setSessionTag(bundle.getLong(KEY_SESSION_TAG, getSessionTag()));
            setAutoStart(bundle.getBoolean(KEY_AUTO_START, getAutoStart()));
            setExtraData(bundle.getString(KEY_EXTRA, null));
        }
        pendingAttach = true;
    }

    public final UnityActivity getUnityActivity(Context context) {
        // The cast throws ClassCastException when the host is not a UnityActivity; onDestroyView
        // checks this first.
        return (UnityActivity) Navigator.of(context).getActivity();
    }

    public final long getSessionTag() {
        return sessionTag;
    }

    public final long getSessionId() {
        return sessionId;
    }

    public final boolean getAutoStart() {
        return autoStart;
    }

    public final void detachFromParent(UnityPlayer player) {
        final ViewParent oldParent = player.getParent();
        if (oldParent != null) {
            try {
                // Only a ViewGroup parent can remove the player; a failure is printed and the
                // player may stay attached.
                if (oldParent instanceof ViewGroup)
                    ((ViewGroup) oldParent).removeView(player);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public final void setSessionTag(long sessionTag) {
        this.sessionTag = sessionTag;
    }

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public final void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public static final class Companion {

        public Companion() {
        }

        public final UnityFragment newInstance(UnityFragment fragment,
                                               long sessionId, long tag,
                                               boolean autoStart, String extra) {
            Bundle bundle = new Bundle();
            bundle.putLong(KEY_SESSION_ID, sessionId);
            bundle.putLong(KEY_SESSION_TAG, tag);
            bundle.putBoolean(KEY_AUTO_START, autoStart);
            bundle.putString(KEY_EXTRA, extra);
            fragment.setArguments(bundle);
            loadArguments(fragment);
            return fragment;
        }

        public final <T extends UnityFragment> T applyArguments(T fragment, long sessionId,
                                                                long tag, boolean autoStart,
                                                                String extra) {
            Bundle bundle = new Bundle();
            bundle.putLong(KEY_SESSION_ID, sessionId);
            bundle.putLong(KEY_SESSION_TAG, tag);
            bundle.putBoolean(KEY_AUTO_START, autoStart);
            bundle.putString(KEY_EXTRA, extra);
            fragment.setArguments(bundle);
            return fragment;
        }

    }

    public static final Companion Companion = new Companion();

    public static void loadArguments(UnityFragment fragment) {
        fragment.readArguments();
    }

    // Starts the session again for a recreated player while the view is still alive
    public final void resumeSession(UnityPlayer player) {
        // An id of zero counts as no session. Example: a fragment built with sessionId 0 is
        // skipped after recreation, even though onCreateView still launches with id 0.
        if (sessionId == 0L || detached) return;
        detachFromParent(player);
        // Clearing the flag stops the next onCreateView from launching the same arguments a second
        // time.
        pendingAttach = false;
        final String extra = this.extraData;
        final long sessionId = this.sessionId;
        final long sessionTag = this.sessionTag;

        // A null extra selects the launch that takes no extra.
        if (null == extra) {
            UnitySession.launch(sessionId, sessionTag);
        } else {
            UnitySession.launchWithExtra(sessionId, sessionTag, extra);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments only after super.onCreate, and rearms pendingAttach on every
        // fragment creation.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Cleared before the activity callback, so resumeSession works again for this view.
        detached = false;
        final FragmentActivity activity = getActivity();
        final UnityActivity act = activity instanceof UnityActivity ? (UnityActivity) activity : null;
        // A host that is not a UnityActivity gets no view and no session.
        if (act == null) return null;
        // The activity resumes the player before the session launches.
        act.onFragmentAttached(this);

        final UnityPlayer player = act.getUnityPlayer();
        // A View can have only one parent, so the player leaves its old container before being
        // returned as this fragment's view.
        detachFromParent(player);
        // Only the first view created after the arguments are read launches the session.
        if (pendingAttach) {
            pendingAttach = false;

            final String extra = this.extraData;
            final long sessionId = this.sessionId;
            final long sessionTag = this.sessionTag;
            if (null == extra) {
                UnitySession.launch(sessionId, sessionTag);
            } else {
                UnitySession.launchWithExtra(sessionId, sessionTag, extra);
            }
        }
        return player;
    }

    @Override
    public void onDestroyView() {
        final Context context = getContext();
        if (context != null && Navigator.of(context).getActivity() instanceof UnityActivity) {
            // The activity is told first so it can force a pause while the view still exists.
            // detached is set only after super. A host that is not a UnityActivity is not told.
            getUnityActivity(context).onFragmentDetached();
        }
        super.onDestroyView();
        detached = true;
    }

}
