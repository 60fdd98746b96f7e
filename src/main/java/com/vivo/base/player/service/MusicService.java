/*
 * Runs the music playback service. It stays in the foreground while commands arrive or the
 * activity is visible, and drops foreground state on a delayed handler message once
 * canStopForeground allows it. onCreate builds and activates a MediaSessionCompat wired to a
 * media-button PendingIntent and registers the headphone-noisy receiver; onDestroy undoes these
 * and releases the session. onStartCommand maps an intent action or its "command" extra onto calls
 * to the MusicPlayerHelper singleton, and each call restarts the 30-second stop-foreground timer.
 * ServiceHandler shows toasts, performs seeks and stops the foreground state on the thread that
 * created the service, holding the service only weakly.
 */
package com.vivo.base.player.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.Toast;

import app.log.PlayerLog;
import app.player.MusicPlayerHelper;
import app.playback.PlaybackService;
import app.storage.Defaults;

import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.base.manager.MediaSessionManager;
import com.vivo.base.player.base.manager.ThreadPoolManager;
import com.vivo.base.player.base.mvvm.single.safebean.SafeIntent;
import com.vivo.base.player.common.playlogic.common.entities.PlayExtraInfo;
import com.vivo.base.player.common.playlogic.logic.DispatchTask;

import java.lang.ref.WeakReference;

import mediabutton.MediaButtonReceiver;

public class MusicService extends PlaybackService {
    /**
     * Marks that no start id has been received; mLastStartId keeps this value until the first
     * onStartCommand.
     */
    private static final int UNSET = -1;

    /**
     * 停止前台服务
     */
    public static final int MSG_STOP_FOREGROUND_SERVICE = 17;

    /**
     * 消息Toast
     */
    private static final int MSG_SHOWTOAST = 10;

    private static final int MSG_SEEK_TO = 1004;

    /**
     * 无操作30s之后停止前台服务
     */
    private static final int STOP_FOREGROUND_SERVICE_TIME = 30000;

    /**
     * 音频降噪广播， 即耳机线被拔掉
     */
    private static final String AUDIO_BECOMING_NOISY = "android.media.AUDIO_BECOMING_NOISY";

    /**
     * The startId of the most recent onStartCommand, which onDestroy passes to stopSelf.
     */
    public int mLastStartId = UNSET;

    // 上一次命令的接收时间
    public long mLastCommandTime = -1;

    // 上上次命令的接收时间
    public long mPreviousCommandTime = -1;

    /**
     * Set in onCreate; onDestroy dereferences it without a null check, so onDestroy relies on
     * onCreate having run.
     */
    public AudioManager audioManager = null;

    public MediaButtonReceiver mediaButtonReceiver = null;

    /**
     * The weak reference keeps delayed messages (up to 180 s) from holding a destroyed service in
     * memory; a message that arrives after the service is collected is dropped by the null check
     * below.
     */
    public static final class ServiceHandler extends Handler {
        public final WeakReference<MusicService> serviceRef;

        public ServiceHandler(MusicService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public final void handleMessage(Message msg) {
            MusicService service = serviceRef.get();
            if (service == null) {
                return;
            }

            switch (msg.what) {
                case MSG_SHOWTOAST: {
                    // obj must be a String, or the cast throws ClassCastException.
                    String info = (String) msg.obj;
                    Toast.makeText(service.context, info, Toast.LENGTH_SHORT).show();
                    break;
                }
                case MSG_SEEK_TO: {
                    // obj must be a boxed Long. A position of 200000 against a duration of 180000
                    // skips to the next track instead of seeking past the end.
                    long position = (long) msg.obj;
                    if (position > MusicPlayerHelper.getInstance().getDuration()) {
                        MusicPlayerHelper.getInstance().playNext(PlayExtraInfo.PLAY_NEXT_ACTION_1508);
                    } else {
                        MusicPlayerHelper.getInstance().seekTo(position);
                    }
                    break;
                }
                case MSG_STOP_FOREGROUND_SERVICE: {
                    PlayerLog.debug(MusicService.class.getSimpleName(), "loadMessage, MSG_STOP_FOREGROUND_SERVICE");
                    // Re-checked at delivery because stoppedByUser or activityForeground may have
                    // changed since the message was queued; false keeps the notification visible.
                    if (service.canStopForeground()) {
                        service.stopForeground(false);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Written only by setActivityForeground; while it is true, canStopForeground returns false.
     */
    public boolean activityForeground = false;

    /**
     * Chooses pause or play from the current isPlaying state, so two quick calls return playback
     * to its original state. The second argument to pauseManual is the negation of
     * fromMediaButton.
     */
    public static void togglePause(boolean fromMediaButton) {
        PlayerLog.debug(MusicService.class.getSimpleName(), "ACTION_TOGGLEPAUSE isPlaying() = "
                + MusicPlayerHelper.getInstance().isPlaying());
        if (MusicPlayerHelper.getInstance().isPlaying()) {
            MusicPlayerHelper.getInstance().pauseManual(PlayExtraInfo.PAUSE_ACTION_1438, !fromMediaButton);
        } else {
            MusicPlayerHelper.getInstance().playFrom(PlayExtraInfo.PLAY_ACTION_1312);
        }
    }

    /**
     * Built during field initialisation, so the handler binds to the looper of the thread that
     * constructs the service.
     */
    public final ServiceHandler serviceHandler = new ServiceHandler(this);

    /**
     * stopForground 的时机
     */
    public final boolean canStopForeground() {
        PlayerLog.debug(MusicService.class.getSimpleName(), "canStopForeground, mNotPlaying: "
                + this.stoppedByUser + ", mActivityForeground: " + this.activityForeground);
        // stoppedByUser is inherited from PlaybackService; both conditions must hold before the
        // foreground state may be dropped.
        return this.stoppedByUser && !this.activityForeground;
    }

    /**
     * 注册或注销音频插拔广播，主要是耳机线插拔广播
     */
    public final void updateNoisyReceiver(boolean register) {
        PlayerLog.debug(MusicService.class.getSimpleName(), "registerReceiver register: " + register);
        // Failures in either branch are logged and swallowed. Unregistering a receiver that is not
        // registered throws IllegalArgumentException on Android, and this keeps a repeated call
        // from crashing the caller.
        if (register) {
            IntentFilter audioFilter = new IntentFilter();
            audioFilter.addAction(AUDIO_BECOMING_NOISY);
            try {
                registerReceiver(noisyReceiver, audioFilter);
            } catch (Exception e) {
                PlayerLog.debug(MusicService.class.getSimpleName(),
                        "registerReceiver, mReceiver already registered");
            }
        } else {
            try {
                unregisterReceiver(noisyReceiver);
            } catch (Exception e) {
                PlayerLog.debug(MusicService.class.getSimpleName(),
                        "unregisterReceiver, mReceiver already unregistered");
            }
        }
    }

    /**
     * 设置Activity是否在前台，不在前台且可停止时延迟停止前台服务
     *
     * @param foreground
     */
    public final void setActivityForeground(boolean foreground) {
        PlayerLog.debug(MusicService.class.getSimpleName(), "setActivityForeground, foreground: " + foreground);
        this.activityForeground = foreground;
        if (foreground) {
            // Cancels any pending stop so the service stays in the foreground while the activity
            // is visible.
            this.serviceHandler.removeMessages(MSG_STOP_FOREGROUND_SERVICE);
            startForegroundIfPermitted();
        } else if (canStopForeground()) {
            // Removing the message first leaves at most one stop pending. The 180000 ms delay (3
            // minutes) here is longer than the 30 s that onCreate and onStartCommand use.
            serviceHandler.removeMessages(MSG_STOP_FOREGROUND_SERVICE);
            serviceHandler.sendEmptyMessageDelayed(MSG_STOP_FOREGROUND_SERVICE, 180000L);
        }
    }

    /**
     * The same instance must be passed to registerReceiver and unregisterReceiver, so it is held
     * in a field.
     */
    public final NoisyReceiver noisyReceiver = new NoisyReceiver();

    @Override
    public final IBinder onBind(Intent intent) {
        // Returns no binder, so binding to the service yields nothing.
        return null;
    }

    /**
     * Application context assigned in onCreate; ServiceHandler uses it for toasts.
     */
    public Context context;

    @Override
    public final void onCreate() {
        super.onCreate();

        this.context = getApplicationContext();
        // Published weakly so other code can reach the service without keeping it alive after
        // destruction.
        AppContextProvider.musicServiceRef = new WeakReference<>(this);

        // Enters the foreground before the rest of the setup runs.
        startForegroundIfPermitted();
        PlayerLog.debug(MusicService.class.getSimpleName(), "onCreate begin");

        // 初始化音频管理器
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.mediaButtonReceiver = new MediaButtonReceiver();
        // Submits a DispatchTask with true on the thread pool; onDestroy submits the matching task
        // with false.
        ThreadPoolManager.getInstance().submitTask(new DispatchTask(this, true, 2));

        ComponentName receiverComponent = new ComponentName(this.getPackageName(), MediaButtonReceiver.class.getName());
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(receiverComponent);
        PendingIntent mediaButtonPendingIntent;
        try {
            // If this throws, the PendingIntent is treated as null.
            mediaButtonPendingIntent = PendingIntent.getBroadcast(context, 0, mediaButtonIntent, PendingIntent.FLAG_MUTABLE);
        } catch (Exception e) {
            PlayerLog.errorWithThrowable(MusicService.class.getSimpleName(), "getSafeBroadcastPendingIntent(), FAIL", e);
            mediaButtonPendingIntent = null;
        }
        // Without a PendingIntent the whole session setup is skipped, but the noisy receiver and
        // the stop timer below are still set up.
        if (mediaButtonPendingIntent == null) {
            PlayerLog.error(MusicService.class.getSimpleName(), "getSafeBroadcastPendingIntent() is null");
        } else {
            // Releases any earlier session before creating a new one, so two sessions are never
            // active at once.
            if (mediaSession != null) {
                mediaSession.release();
                mediaSession = null;
            }

            mediaSession = new MediaSessionCompat(this, "base_player_media_browser_session");
            mediaSession.setCallback(new MediaSessionCallback());
            mediaSession.setMediaButtonReceiver(mediaButtonPendingIntent);
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);

            // The token is handed to setSessionToken (inherited) only when the session provides
            // one.
            if (mediaSession.getSessionToken() != null) {
                setSessionToken(mediaSession.getSessionToken());
            }

            if (!mediaSession.isActive()) {
                mediaSession.setActive(true);
            }

            PlayerLog.debug("MediaSessionService", "initMediaBrowserSession, mMediaBrowserSession: " + mediaSession);

            // Shares the session with other code through the MediaSessionManager singleton.
            MediaSessionManager.getInstance().setMediaSession(mediaSession);
        }

        // 注册广播
        this.updateNoisyReceiver(true);

        // Starts the 30 s timer; if no command arrives and canStopForeground holds when it fires,
        // the service leaves the foreground.
        this.serviceHandler.sendEmptyMessageDelayed(MSG_STOP_FOREGROUND_SERVICE,
                STOP_FOREGROUND_SERVICE_TIME);
        PlayerLog.debug(MusicService.class.getSimpleName(), "onCreate end");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Saves the Defaults state first, before the shutdown steps below.
        Defaults.getInstance().save();
        PlayerLog.debug(MusicService.class.getSimpleName(), "onDestroy ");
        if (MusicPlayerHelper.getInstance().isPlaying()) {
            PlayerLog.error(MusicService.class.getSimpleName(), "Service being destroyed while still playing.");
        }

        // A null token removes every pending message, so no toast, seek or foreground stop runs
        // after destruction.
        this.serviceHandler.removeCallbacksAndMessages(null);

        stopSelf(mLastStartId);

        // Unregistration errors are logged and swallowed.
        this.updateNoisyReceiver(false);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(101);
        // Counterpart of the DispatchTask submitted with true in onCreate.
        ThreadPoolManager.getInstance()
                .submitTask(new DispatchTask(this, false, 2));
        // The session is deactivated before it is released, and the field is then cleared so no
        // later code reuses it.
        audioManager.unregisterRemoteControlClient(null);

        // The session is deactivated before release, and the field is cleared so later code cannot
        // reuse it.
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        PlayerLog.debug(MusicService.class.getSimpleName(), "onUnbind ");
        // Returning true makes the system call onRebind, not onBind, when clients bind again.
        return true;
    }

    @Override
    public final void onRebind(Intent intent) {
        // nothing to do
    }

    @Override
    public final int onStartCommand(final Intent intent, int flags, int startId) {
        PlayerLog.debug(MusicService.class.getSimpleName(), "startForeground when startCommand");
        // Remove-then-send restarts the timer, so commands sent every 20 s keep the service in the
        // foreground indefinitely.
        this.serviceHandler.removeMessages(MSG_STOP_FOREGROUND_SERVICE);
        this.serviceHandler.sendEmptyMessageDelayed(MSG_STOP_FOREGROUND_SERVICE, STOP_FOREGROUND_SERVICE_TIME);
        startForegroundIfPermitted();
        this.mLastStartId = startId;
        if (intent != null) {
            try {
                // The outer try logs and ignores any exception raised while handling the command,
                // so a bad intent still returns START_NOT_STICKY.
                SafeIntent safeIntent = new SafeIntent(intent);

                String action = safeIntent.getAction();
                String command = null;
                boolean fromMediaButton = false;
                // Extras are read in their own try so that a failure still lets the action string
                // be handled, with command null and fromMediaButton false.
                try {
                    command = safeIntent.getStringExtra("command");
                    fromMediaButton =
                            safeIntent.getBooleanExtra("from_mediabutton", false);
                } catch (Exception e) {
                    PlayerLog.error(MusicService.class.getSimpleName(),
                            "onStartCommand command or from error " + e.getMessage());
                }
                PlayerLog.debug(MusicService.class.getSimpleName(), "onStartCommand cmd =" + command
                        + "/action = " + action + "/fromMediaButton =" + fromMediaButton + "/source"
                );

                // "previous" is the only command that is debounced, and it is the only path that
                // updates the two timestamps.
                if ("com.android.music.musicservicecommand.previous".equals(action)
                        || "previous".equals(command)) {
                    boolean needIntercept = true;
                    mLastCommandTime = SystemClock.elapsedRealtime();
                    // Example: presses at 5000 and 5060 give a difference of 60, so the second is
                    // dropped; a press at 5200 is 140 after 5060 and plays. Because
                    // mPreviousCommandTime updates even for dropped presses, a run of presses each
                    // under 100 ms apart is dropped after the first. The initial -1 makes the very
                    // first press pass.
                    if (Math.abs(mLastCommandTime - mPreviousCommandTime) < 100) {
                        // 与上一条命令间隔不足100ms时拦截
                        needIntercept = true;
                    } else {
                        needIntercept = false;
                    }
                    mPreviousCommandTime = mLastCommandTime;
                    if (!needIntercept) {
                        if (fromMediaButton) {
                            MusicPlayerHelper.getInstance().playPreviousDefault();
                        } else {
                            MusicPlayerHelper.getInstance().playPrevious(
                                    PlayExtraInfo.PLAY_PREVIOUS_ACTION_1606, true);
                        }
                    }
                } else if ("com.android.music.musicservicecommand.next".equals(action)
                        || "next".equals(command)) {
                    // Unlike "previous", "next" has no debounce.
                    if (fromMediaButton) {
                        MusicPlayerHelper.getInstance().playNext(PlayExtraInfo.PLAY_NEXT_ACTION_1522);
                    } else {
                        MusicPlayerHelper.getInstance().playNextManual(PlayExtraInfo.PLAY_NEXT_ACTION_1509, true);
                    }
                } else if ("com.android.music.musicservicecommand.togglepause".equals(action)) {
                    togglePause(fromMediaButton);
                } else if ("togglepause".equals(command)) {
                    togglePause(fromMediaButton);

                } else if ("play".equals(command)) {
                    PlayerLog.debug(MusicService.class.getSimpleName(),
                            "CMD_PLAY isPlaying() :" + MusicPlayerHelper.getInstance().isPlaying());
                    MusicPlayerHelper.getInstance().playFrom(PlayExtraInfo.PLAY_ACTION_1311);
                } else if ("pause".equals(command)) {
                    PlayerLog.debug(MusicService.class.getSimpleName(),
                            "CMD_PAUSE isPlaying() :" + MusicPlayerHelper.getInstance().isPlaying());
                    MusicPlayerHelper.getInstance().pause(PlayExtraInfo.PAUSE_ACTION_1434);

                } else if ("stop".equals(command)) {
                    // A media-button stop only pauses; any other stop also rewinds to position 0.
                    if (fromMediaButton) {
                        MusicPlayerHelper.getInstance().pause(PlayExtraInfo.PAUSE_ACTION_1435);
                    } else {
                        MusicPlayerHelper.getInstance().pause(PlayExtraInfo.PAUSE_ACTION_1436);
                        MusicPlayerHelper.getInstance().seekTo(0L);
                    }
                } else if ("play_position".equals(command)) {
                    // Answers with a broadcast carrying the current player position under the
                    // "timeposition" extra.
                    Intent positionIntent = new Intent("com.android.intent.FLOAT_PLAY_TIME_POSITION");
                    PlayerLog.debug(MusicService.class.getSimpleName(),
                            " CMD_POSITION        position() = " + MusicPlayerHelper.getInstance().getPosition());
                    positionIntent.putExtra("timeposition",
                            MusicPlayerHelper.getInstance().getPosition());
                    sendBroadcast(positionIntent);
                }
            } catch (Exception e) {
                PlayerLog.debug(MusicService.class.getSimpleName(),
                        "onStartCommand, exception ignore");
            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until a new start request arrives.
        return START_NOT_STICKY;
    }

}
