/*
 * Builds and posts the ongoing playback notification under id 101. updateNotification posts
 * whatever buildNotification assembles from MusicPlayerHelper's current song name, current song
 * and playing state. coverBitmap is the shared state here: the cover-load callbacks write it under
 * lock, and buildNotification reads it under the same lock. playerContext supplies the Context for
 * both PendingIntents.
 */
package app.music.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import app.log.PlayerLog;

import app.player.MusicPlayerHelper;

import app.playback.PlaybackService;

import com.vivo.base.player.MainActivity;
import com.vivo.base.player.R;
import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.service.MusicService;

import kotlin.reflect.CompatUtils;

import helper.NotificationHelper;

public final class MusicNotificationManager {
    /**
     * Latest loaded cover, or null after a failed load. Guarded by lock.
     */
    public Bitmap coverBitmap;
    public final Context appContext;
    public final Object lock = new Object();
    /**
     * Last playing state posted; null means nothing has been posted yet.
     */
    public Boolean playingState = null;
    public PlaybackService playerContext;
    public final String packageName;

    /**
     * Runs once, through InstanceHolder. AppContextProvider must already hold a context at that
     * point, and only its application context is kept.
     */
    public MusicNotificationManager() {
        Context context = AppContextProvider.getContext();
        context = context.getApplicationContext();
        appContext = context;
        packageName = appContext.getPackageName();
    }

    /**
     * Holder idiom: the instance is created when the instance field is first accessed, and class
     * initialization makes that creation thread-safe.
     */
    public static final class InstanceHolder {
        public static final MusicNotificationManager instance = new MusicNotificationManager();
    }

    public final Notification buildNotification() {
        Context context = appContext;
        RemoteViews remoteViews;
        // API levels above R, that is 31 and up, get the high-SDK layout; R and below get the low
        // one.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            remoteViews = new RemoteViews(packageName, R.layout.notification_play_sdk_high);
        } else {
            remoteViews = new RemoteViews(packageName, R.layout.notification_play_sdk_low);
        }

        String songName = MusicPlayerHelper.getInstance().getCurrentSongName();
        // When CompatUtils.isEmpty reports the name as empty, the default_song_name string is
        // shown instead.
        remoteViews.setTextViewText(R.id.txt_track, CompatUtils.isEmpty(songName) ? appContext.getString(R.string.default_song_name) : songName);

        NotificationHelper helper = NotificationHelper.getInstance(context);
        Notification.Builder builder;
        // Prefer the (Context, channelId) constructor, fall back to the plain one if it is unavailable
        try {
            builder = (Notification.Builder) Class.forName("android.app.Notification$Builder")
                    .getConstructor(Context.class, String.class).newInstance(helper, "com.vivo.base.player.BASEPLAYER");
        } catch (Exception e) {
            builder = new Notification.Builder(helper);
        }
        builder.setOngoing(true);

        builder.setSmallIcon(R.drawable.ic_stat_notify_musicplayer);
        // These keys travel in the notification's extras; the summary icon is passed as a drawable
        // resource id.
        Bundle bundle = new Bundle();
        bundle.putBoolean("custom_ongoing_notification_on_keyguard", false);
        bundle.putInt("vivo.summaryIconRes", R.drawable.notification_title_icon);
        builder.setExtras(bundle);

        Intent intent = new Intent(appContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addCategory("android.intent.category.LAUNCHER");
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        // FLAG_UPDATE_CURRENT makes each rebuild refresh the matching existing PendingIntent
        // instead of creating another.
        builder.setContentIntent(PendingIntent.getActivity(playerContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        MusicSongBean bean = MusicPlayerHelper.getInstance().getCurrentSong();
        Bitmap bitmap;
        // The field is copied under lock and the notification is built outside it, so the cover
        // callbacks wait only for the copy.
        synchronized (lock) {
            bitmap = coverBitmap;
        }

        // Without a current song the default cover is shown even if a bitmap is cached. With a
        // song, a null bitmap, whether not loaded yet or failed, also gives the default.
        if (bean == null) {
            remoteViews.setImageViewResource(R.id.iv_cover, R.drawable.notify_cover_default);
        } else {
            if (bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.iv_cover, bitmap);
            } else {
                remoteViews.setImageViewResource(R.id.iv_cover, R.drawable.notify_cover_default);
            }
        }

        Intent playPauseIntent = new Intent("com.android.music.musicservicecommand.togglepause");
        playPauseIntent.setClass(playerContext, MusicService.class);
        // Tapping the button sends the togglepause action to MusicService; the icon shows pause
        // while playing and play otherwise.
        remoteViews.setOnClickPendingIntent(R.id.btn_pause, PendingIntent.getService(playerContext, 0, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        remoteViews.setImageViewResource(R.id.btn_pause, MusicPlayerHelper.getInstance().isPlaying() ? R.drawable.ic_icon_pause : R.drawable.ic_icon_play);

        builder.setCustomBigContentView(remoteViews);
        Notification notification = builder.build();

        notification.priority = Notification.PRIORITY_MAX;
        return notification;
    }

    public final void updateNotification() {
        boolean isPlaying = MusicPlayerHelper.getInstance().isPlaying();
        PlayerLog.debug("MusicNotificationManager", "updateNotification isPlaying = " + isPlaying + ", mPlayingState: " + playingState);
        // Every call reposts, so a change of song or a newly loaded cover shows too.
        playingState = isPlaying;
        try {
            PlayerLog.debug("MusicNotificationManager", "current channel id" + "101");
            NotificationHelper helper = NotificationHelper.getInstance(appContext);
            // The NotificationManager is fetched lazily and cached on the helper.
            if (helper.mManager == null) {
                helper.mManager = (NotificationManager) helper.getSystemService("notification");
            }
            // Posting again with the same id 101 replaces the earlier notification instead of
            // adding a second one.
            helper.mManager.notify(101, buildNotification());
        } catch (Exception e) {
            // Any failure, including one thrown while building, is only logged at debug level, and
            // the notification already showing stays as it was.
            PlayerLog.debug("MusicNotificationManager", "updateNotificationRom30 e = " + e);
        }
    }
}
