package app.playout;

import android.app.Activity;
import android.content.Intent;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.base.mvvm.single.safebean.SafeIntent;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.util.ArrayList;
import java.util.List;

import app.log.MainThreadPoster;
import kotlin.reflect.AppUtils;
import playout.PlayOutHost;

/**
 * 音频加载器
 */
public abstract class MusicLauncher {
    public Activity activity;
    public Intent intent;
    public MusicType musicType;
    /**
     * 歌曲列表
     */
    public final List<MusicSongBean> songs;

    public PlayOutHost host;

    /**
     * This is always true. It is a constant and nothing changes it.
     */
    public final boolean ready = true;

    /**
     * Every public constructor chains here, so songs already exists when the subclass hooks run.
     */
    private MusicLauncher() {
        songs = new ArrayList<>();
    }

    /**
     * The order is fixed: parse the intent, derive the type, call onReady, then publish songBean.
     * Subclass fields are not yet initialized while these hooks run.
     */
    public MusicLauncher(final Activity activity, final SafeIntent intent) {
        this();
        this.activity = activity;
        this.intent = intent;
        parseIntent();
        musicType = createMusicType();
        onReady();
        // 同步到全局静态字段
        AppUtils.playOutSong = songBean;
    }

    /**
     * 解析Activity携带参数
     */
    public abstract void parseIntent();

    public MusicSongBean songBean;

    public abstract void onReady();

    public abstract void onRelease();

    public abstract MusicType createMusicType();

    /**
     * By default this does nothing. Subclasses may override it.
     */
    public void launch() {

    }

    /**
     * Plays the launch's songs, with the host set by the screen beforehand. The task is posted to
     * the main thread, so it runs once the screen has shown the launch track and registered for
     * the player's status.
     */
    public void startPlay() {
        MainThreadPoster.mainHandler.post(new PlayMusicFromOutTask(this, host));
    }
}
