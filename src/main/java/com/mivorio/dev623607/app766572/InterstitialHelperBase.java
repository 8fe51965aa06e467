/*
 * Stores one pending action that showInterstitial saves and later runs at a point chosen by the
 * subclass's getAdState. The action runs before the ad, at once when no ad can be shown or the
 * state is AFTER_SHOW, or later from onAdShown or onAdFailed. runPendingAction clears the slot
 * after running it, so a stored action runs at most once. Every path refreshes the banner. The
 * static audio fields are shared with AudioServiceReceiver.
 */
package com.mivorio.dev623607.app766572;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
	protected abstract boolean isAdLoaded();
	protected abstract int getAdState();
	protected abstract void loadAd();
	protected abstract boolean canShowAd();
	protected abstract boolean showAd(Activity activity);

	boolean adsEnabled = true;

	private Runnable pendingAction;

	private void runPendingAction()
	{
		if (pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}
	}

	/**
	 * In the BEFORE_SHOW state the action has already run and been cleared, so the later call to
	 * runPendingAction does nothing. The returned value is canShowAd, not whether the action ran.
	 */
	public final boolean showInterstitial(Runnable action)
	{
		pendingAction = action;

		if (getAdState() == InterstitialState.BEFORE_SHOW) {
			runPendingAction();
			AdBanner.refresh();
		}
		boolean canShowAd = canShowAd();
        if (!canShowAd || getAdState() == InterstitialState.AFTER_SHOW)
		{
			runPendingAction();
            AdBanner.refresh();
        }

        return canShowAd;
	}

	protected void onAdClosed()
	{
	}

	protected final void onAdShown() 
	{
		if (getAdState() == InterstitialState.ON_SHOWN || getAdState() == InterstitialState.ON_SHOWN_OR_FAILED)
			runPendingAction();
		AdBanner.refresh();
	}

	protected final void onAdFailed()
	{
		if (getAdState() == InterstitialState.ON_SHOWN_OR_FAILED) {
			runPendingAction();
		}
		AdBanner.refresh();
	}

	static Context appContext;
	static AudioServiceReceiver audioReceiver;
	static boolean audioWasPlaying;
	static AudioItem currentAudio;

	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String extra;
			Playback.State state;
			if (intent != null && "".equals(intent.getAction()))
			{
				extra = intent.getStringExtra("");
				state = Playback.State.valueOf(extra);
				switch (state)
				{
				// Only the first pause after audioWasPlaying is set records the item, because the
				// flag is cleared here.
				case Paused:
					// Remember the audio that was paused
					if (audioWasPlaying)
					{
						currentAudio = (AudioItem) intent.getParcelableExtra("");
						audioWasPlaying = false;
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
