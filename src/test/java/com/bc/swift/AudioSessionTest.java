/*
 * Tests AudioSession against Robolectric's shadow audio manager. Activating requests focus with
 * the session as the listener, and inactivating abandons it. Activation holds back while other
 * music is playing. Focus changes become interrupt calls to the engine.
 */
package com.bc.swift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import com.bc.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.Arrays;

public class AudioSessionTest extends AppTestBase {
    /**
     * Robolectric records focus requests and abandons on this shadow, which the assertions below
     * read.
     */
    private ShadowAudioManager audio() {
        return shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
    }

    @Test
    public void activateTakesFocusAndInactivateGivesItUp() {
        AudioSession session = new AudioSession();
        session.activate();
        assertTrue(session.isActive());
        assertSame(session, audio().getLastAudioFocusRequest().listener);

        session.inactivate();
        assertFalse(session.isActive());
        assertSame(session, audio().getLastAbandonedAudioFocusListener());
    }

    @Test
    public void activateLeavesFocusToOtherMusicButPauseTakesIt() {
        // While music is reported as playing, activate makes no focus request, so the last request
        // stays null; pauseMusicPlayer then makes the session active anyway.
        audio().setIsMusicActive(true);
        AudioSession session = new AudioSession();
        assertTrue(session.isMusicPlaying());
        session.activate();
        assertFalse(session.isActive());
        assertNull(audio().getLastAudioFocusRequest());

        session.pauseMusicPlayer();
        assertTrue(session.isActive());
    }

    @Test
    public void focusLossAndGainReachTheEngine() {
        AudioSession session = new AudioSession();
        session.activate();
        // The three losses yield two interrupt-begin calls, and the gain yields one interrupt-end
        // call.
        session.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        session.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        session.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(session.isActive());
        session.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(session.isActive());
        assertEquals(Arrays.asList("NativeOnAudioInterruptBegin()", "NativeOnAudioInterruptBegin()",
                "NativeOnAudioInterruptEnd()"), engineCalls().subList(2, 5));
        // Five calls in all (create, resume and the three above) proves that no other call reached
        // the engine.
        assertEquals(5, engineCalls().size());
    }
}
