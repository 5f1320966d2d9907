/*
 * Base class for interstitial ad helpers that hold one deferred action and run it at a moment
 * chosen by the subclass's getState(): at once, after showing, on pause, or on pause or resume.
 * showOrRun stores the action and runs it straight away when the state asks for that or when
 * canShow() is false. Otherwise onPausedState or onResumedState runs it later. Each of these paths
 * reports to AdManager.onInterstitialHandled, and the action runs once before being cleared. The
 * class also holds static audio state that AudioServiceReceiver updates.
 */
package com.mivorio.dev623844.app667742;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    /**
     * Holds the action passed to the latest showOrRun; a newer call replaces one that has not run
     * yet.
     */
    private Runnable pendingAction;
    boolean visible = true;

    /**
     * Clears the action after running it, so a second call does nothing.
     */
    private void runPending()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract int getState();
    protected abstract boolean canShow();
    protected abstract boolean isReady();
    protected abstract boolean isLoaded();
    protected abstract boolean shouldShow(Activity activity);
    protected abstract void load();

    public String getDefaultKey()
    {
            return "developer_forgot_about_this_one";
    }

    protected final void onResumedState()
    {
        if (getState() == AdConstants.RUN_ON_PAUSE_OR_RESUME)
            runPending();
        AdManager.onInterstitialHandled();
    }

    protected final void onPausedState()
    {
        if ((getState() == AdConstants.RUN_ON_PAUSE) ||
        (getState() == AdConstants.RUN_ON_PAUSE_OR_RESUME))
            runPending();
        AdManager.onInterstitialHandled();
    }


    /**
     * Returns canShow(). With RUN_IMMEDIATELY the action has already run by the second check, so
     * the later runPending there finds nothing left.
     */
    public final boolean showOrRun(Runnable action)
    {
        pendingAction = action;
        if (getState() == AdConstants.RUN_IMMEDIATELY)
        {
            runPending();
            AdManager.onInterstitialHandled();
        }

        boolean result = canShow();
        if (!result || (getState() == AdConstants.RUN_AFTER_SHOW))
        {
            runPending();
            AdManager.onInterstitialHandled();
        }
        return result;
    }

    static AudioItem currentAudio;
    static boolean audioPaused;
    static Context appContext;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;
    /**
     * When a Paused status arrives while audioPaused is set, it stores the intent's parcelable
     * extra as currentAudio and clears the flag. Other statuses are ignored, and
     * PlaybackStatus.valueOf throws on a name it does not know.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent != null)
            {
                if ("".equals(intent.getAction()))
                {
                    String notification = intent.getStringExtra("");
                    AudioService.PlaybackStatus msg = AudioService.PlaybackStatus.valueOf(notification);
                    switch(msg)
                    {
                        case Paused:
                            {
                                if (audioPaused)
                                {
                                    currentAudio = intent.getParcelableExtra("");
                                    audioPaused = false;
                                }
                            }
                            break;
                    }
                }
            }
        }
    }
}
