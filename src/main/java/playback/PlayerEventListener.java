package playback;

import com.vivo.base.player.common.playlogic.logic.player.implement.MediaPlayerImpl;
import com.vivo.base.player.common.playlogic.logic.player.implement.PlayerImpl;
import com.vivo.base.player.common.playlogic.logic.player.vivo.MediaPlayerStateMachine;

/**
 * Turns a player's callbacks into messages of the state machine, handled on its thread: 6
 * completion, 1 prepared, 11 seek done, 7 error.
 */
public final class PlayerEventListener implements PlayerImpl.OnCompletionListener, PlayerImpl.OnPreparedListener,
        PlayerImpl.OnErrorListener, PlayerImpl.OnSeekCompleteListener {
    private final MediaPlayerStateMachine stateMachine;

    public PlayerEventListener(MediaPlayerStateMachine stateMachine) {
        // The callbacks only queue messages on this machine, so they return without waiting for it
        // to react.
        this.stateMachine = stateMachine;
    }

    @Override
    public void onCompletion(PlayerImpl player) {
        stateMachine.sendMessage(MediaPlayerStateMachine.EVENT_SONG_COMPLETE);
    }

    @Override
    public void onPrepared(PlayerImpl player) {
        stateMachine.sendMessage(MediaPlayerStateMachine.EVENT_SONG_PREPARED);
    }

    @Override
    public void onSeekComplete(PlayerImpl player) {
        stateMachine.sendMessage(MediaPlayerStateMachine.EVENT_SEEK_DONE);
    }

    /**
     * The message's obj is the player type: 0 for the system MediaPlayer, 1 for any other.
     * Returns true, so the system player does not follow the error with a completion.
     */
    @Override
    public boolean onError(PlayerImpl player, int what, int extra) {
        // The player's what and extra follow the event code unchanged. obj is boxed because the
        // message carries an object.
        stateMachine.sendMessage(Integer.valueOf(player instanceof MediaPlayerImpl ? 0 : 1), MediaPlayerStateMachine.EVENT_PLAYER_PLAY_ERROR, what, extra);
        return true;
    }
}
