/*
 * Tracks this app's audio focus for the music stream through the system AudioManager, with
 * m_hasFocus as the shared state. activate asks for focus only when no other music is playing,
 * pauseMusicPlayer asks even then, and inactivate or terminate give focus back. Focus changes from
 * the system become native interrupt-begin or interrupt-end calls queued onto the GL view's
 * thread. A MainActivity instance must be available whenever these methods reach the AudioManager.
 */
package com.bc.swift;

import android.content.Context;
import android.media.AudioManager;

public class AudioSession implements AudioManager.OnAudioFocusChangeListener
{
	static private final String LOG_TAG		= "swift/AudioSession";

	/**
	 * Set from the result of each focus request and each focus change; only a grant or
	 * AUDIOFOCUS_GAIN makes it true.
	 */
	public boolean m_hasFocus				= false;

	private void requestAudioFocus(boolean isForceMode) 
	{
		AudioManager audioManager = (AudioManager)(MainActivity.getInstance().getSystemService(Context.AUDIO_SERVICE));

		// Without force mode, music already playing elsewhere means no request is sent and
		// m_hasFocus keeps its previous value.
		if (isForceMode || audioManager.isMusicActive() == false)
		{
			int r = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			m_hasFocus = (r == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
			Logger.log(LOG_TAG, "Audio focus state = " + m_hasFocus);
		}
		else
		{
			Logger.log(LOG_TAG, "External music is playing. Audio session cannot be activated.");
		}
	}

	public void initialize()
	{
	}

	public void terminate()
	{
		// Focus is abandoned only if it is held; otherwise terminate does nothing.
		if (m_hasFocus)
		{
			this.inactivate();
		}
	}

	public void activate()
	{
		Logger.log(LOG_TAG, "Activating audio session.");
		requestAudioFocus(false);
	}

	public void pauseMusicPlayer()
	{
		Logger.log(LOG_TAG, "Pausing music player.");
		// Forces a focus request even while other music plays, taking focus from that player.
		requestAudioFocus(true);
	}

	public void inactivate()
	{
		Logger.log(LOG_TAG, "Inactivating audio session.");
		AudioManager audioManager = (AudioManager) (MainActivity.getInstance().getSystemService(Context.AUDIO_SERVICE));
		audioManager.abandonAudioFocus(this);
		m_hasFocus = false;
	}

	public boolean isActive()
	{
		return m_hasFocus;
	}

	public boolean isMusicPlaying()
	{
		AudioManager audioManager = (AudioManager) (MainActivity.getInstance().getSystemService(Context.AUDIO_SERVICE));
		return audioManager.isMusicActive();
	}

	@Override
	public void onAudioFocusChange(int focusChange)
	{
		final MainActivity mainActivity = MainActivity.getInstance();
		// Any change other than GAIN clears the flag, including a transient loss with ducking,
		// which sends no native call.
		m_hasFocus = (focusChange == AudioManager.AUDIOFOCUS_GAIN);
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
		{
			Logger.log(LOG_TAG, "Audio focus changed to AUDIOFOCUS_LOSS_TRANSIENT.");
			// queueEvent runs the native call on the GL rendering thread, in order with frame
			// drawing.
			mainActivity.getGLESView().queueEvent(new Runnable()
			{

				@Override
				public void run()
				{
					NativeOnAudioInterruptBegin();
				}
				
			});
		}
		else if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
		{
			// Permanent and transient loss both start the same native interruption.
			Logger.log(LOG_TAG, "Audio focus changed to AUDIOFOCUS_LOSS.");
			mainActivity.getGLESView().queueEvent(new Runnable()
			{

				@Override
				public void run()
				{
					NativeOnAudioInterruptBegin();
				}
				
			});
		}
		else if (focusChange == AudioManager.AUDIOFOCUS_GAIN)
		{
			Logger.log(LOG_TAG, "Audio focus changed to AUDIOFOCUS_GAIN.");
			mainActivity.getGLESView().queueEvent(new Runnable()
			{

				@Override
				public void run()
				{
					NativeOnAudioInterruptEnd();
				}
				
			});
		}
	}

	public native void NativeOnAudioInterruptBegin();
	public native void NativeOnAudioInterruptEnd();
}
