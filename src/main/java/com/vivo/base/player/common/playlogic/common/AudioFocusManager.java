/*
 * Requests music-stream audio focus for the player and reacts when the system changes it.
 * requestAudioFocus asks for full focus and records the grant; the system then calls the inner
 * listener, which passes each change to processAudioFocus. That method updates hasAudioFocus and
 * focusState and drives MusicPlayerHelper. Full gain restores volume and resumes, a duckable loss
 * lowers volume, a permanent loss pauses and gives focus up, and a transient loss pauses with a
 * transient reason.
 */
package com.vivo.base.player.common.playlogic.common;

import android.content.Context;
import android.media.AudioManager;

import app.factory.InstanceFactory;
import app.log.PlayerLog;
import app.player.MusicPlayerHelper;

import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.common.playlogic.common.entities.PlayExtraInfo;

public final class AudioFocusManager {

    private static final String TAG = "BASE_PLAYER_AudioFocusManager";

    public boolean hasAudioFocus = false;

    public final AudioManager audioManager;

    /**
     * 当前的播放焦点状态
     */
    public int focusState = -1000;

    /**
     * 音频播放焦点变化的监听事件
     */
    public final AudioFocusListener focusChangeListener = new AudioFocusListener();

    public AudioFocusManager() {
        Context appContext = AppContextProvider.getContext();
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        // Replaces the field's initial -1000 with AUDIOFOCUS_NONE, so a fresh manager reports no
        // focus.
        focusState = AudioManager.AUDIOFOCUS_NONE;
    }

    public boolean requestAudioFocus() {
        // A refused request only clears hasAudioFocus and leaves focusState at its previous value.
        if (audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            hasAudioFocus = true;
        } else {
            hasAudioFocus = false;
        }

        if (hasAudioFocus) {
            focusState = AudioManager.AUDIOFOCUS_GAIN;
        }

        return hasAudioFocus;
    }

    /**
     * Non-static so it can reach the outer processAudioFocus; the same instance is given to
     * request and abandon, which AudioManager matches by listener.
     */
    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            PlayerLog.debug(TAG, "onAudioFocusChange:" + focusChange);

            // 处理焦点问题
            AudioFocusManager.this.processAudioFocus(focusChange);
        }
    }

    /**
     * 处理焦点问题
     */
    private void processAudioFocus(int focusChange) {
        PlayerLog.debug(TAG, "processAudioFocus:" + focusChange);

        switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
            PlayerLog.debug(TAG, "gain focus");

            hasAudioFocus = true;
            focusState = AudioManager.AUDIOFOCUS_GAIN;

            // Undoes a duck of the loss below.
            MusicPlayerHelper.getInstance().setVolume(1.0f);
            MusicPlayerHelper.getInstance().playByFocusGain();
            break;

        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            // Ducks to 30% volume until focus is gained again.
            MusicPlayerHelper.getInstance().setVolume(0.3f);
            focusState = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
            break;

        // Restores full volume for this code too, without touching hasAudioFocus or resuming
        // playback.
        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
            MusicPlayerHelper.getInstance().setVolume(1.0f);
            focusState = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
            break;

        case AudioManager.AUDIOFOCUS_LOSS:
            PlayerLog.debug(TAG, "loss focus");

            hasAudioFocus = false;
            focusState = AudioManager.AUDIOFOCUS_LOSS;

            MusicPlayerHelper.getInstance().pauseByFocusLoss();

            // After abandoning, this listener gets no further callbacks, so playback needs a new
            // requestAudioFocus before it can regain focus.
            audioManager.abandonAudioFocus(focusChangeListener);
            break;

        // 下面是短暂性失去音频焦点
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            hasAudioFocus = false;
            focusState = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
            MusicPlayerHelper.getInstance().pauseTransient(PlayExtraInfo.PAUSE_ACTION_1462);
            break;
        // Any other code, such as AUDIOFOCUS_GAIN_TRANSIENT, leaves state and volume as they are.
        default:
            break;
        }
    }

    public static AudioFocusManager getInstance() {
        return (AudioFocusManager) factory.get();
    }

    public static final InstanceFactory factory = new InstanceFactory() {
        @Override
        public final Object create() {
            return new AudioFocusManager();
        }
    };
}
