package mediabutton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import app.log.PlayerLog;

import com.vivo.base.player.service.MusicService;

/**
 * Turns a media key into the command extra that MusicService reads, and starts the service with
 * from_mediabutton set. It gets the keys from the media session and from the MEDIA_BUTTON
 * broadcast. Only the first key-down of a press acts, so one press gives one command.
 */
public final class MediaButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action or a null intent is ignored without starting the service.
        if (intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0) {
            return;
        }
        String command;
        switch (event.getKeyCode()) {
            // A single-button headset's hook key toggles just like play/pause.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                command = "togglepause";
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                command = "play";
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                command = "pause";
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                command = "stop";
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                command = "next";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                command = "previous";
                break;
            default:
                // Other keys return here, before anything is logged or the service is started.
                return;
        }
        PlayerLog.debug("MediaButtonReceiver", "onReceive keyCode: " + event.getKeyCode() + ", command: " + command);
        Intent serviceIntent = new Intent(context, MusicService.class);
        // These command strings must match the values MusicService reads from the "command" extra.
        serviceIntent.putExtra("command", command);
        serviceIntent.putExtra("from_mediabutton", true);
        context.startService(serviceIntent);
    }
}
