/*
 * Hosts a player screen opened from an external intent. onCreate and onNewIntent turn the intent
 * into a launcher held in AppUtils.playOutLauncher, and startPlayOut starts it once storage
 * permission is granted. The shown track comes from getCurrentSong, which reads
 * AppUtils.playOutSong or MusicPlayerHelper depending on mRecreated. updateTrackInfo,
 * updateAlbumImage and updatePlayButton redraw from it on open and again on each music status
 * event received by PlayerEventObserver, with file size and album art loaded on the
 * ThreadPoolManager pool and posted back to the main thread. Online, deeplink and encrypted
 * launches get no layout, only a notice in onResume, and a missing launcher gets an error dialog
 * that ends the activity.
 */
package com.vivo.base.player;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import app.log.AdbStateHolder;
import app.log.BackOrSearchKeyListener;
import app.log.DensityUtil;
import app.log.DeviceTypeUtil;
import app.log.TypefaceHelper;
import app.log.FontSizeUtils;
import app.log.MainThreadPoster;
import app.log.PermissionDialogClickListener;
import app.log.PlayerLog;
import app.log.ResourceUtil;
import app.log.ScreenSizeUtils;
import app.log.SystemPropertyUtil;
import util.ViewLayoutUtil;

import app.player.MusicPlayerHelper;
import app.playout.MusicLauncher;
import playout.PlayOutHost;
import app.music.notification.CoverLoadFailureCallback;
import app.music.notification.CoverLoadFunction;
import app.music.notification.CoverLoadSuccessCallback;
import app.music.notification.MusicNotificationManager;
import app.eventbus.EventBusBase;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.playback.usecase.MusicStatusUseCase;
import app.dialog.DialogBuilder;
import app.dialog.VDialog;
import app.dialog.VDialogController;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.base.manager.ThreadPoolManager;
import com.vivo.base.player.base.pms.IPermissionCallBack;
import com.vivo.base.player.base.pms.annotation.PmsAndPmsDialogCheck;
import com.vivo.base.player.base.pms.aspect.PmsAndPmsDialogAspect;
import com.vivo.base.player.common.playlogic.common.entities.MusicStatus;
import com.vivo.base.player.common.playlogic.common.entities.PlayExtraInfo;
import com.vivo.base.player.playlogic.common.entities.MusicType;
import com.vivo.base.player.playviews.AlbumFragment;
import com.vivo.base.player.playviews.DragControlView;
import com.vivo.base.player.service.MusicService;

import tasks.AlbumImageLoadTask;
import pms.PmsConstants;
import notice.NoticeDialog;
import callbacks.ErrorEvent;
import callbacks.ExitRunnable;
import permission.PermissionDialogListener;
import callbacks.PmsAroundClosure;
import callbacks.TrackSizeUpdateRunnable;
import org.aspectj.runtime.internal.AroundClosure;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.reflect.AppUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import torviria.util.NightModeUtils;

/**
 * Acts as the launcher's PlayOutHost through startPlayOut, as the click listener of the back,
 * share and play buttons, and as the permission callback for refusals.
 */
public class MainActivity extends AppCompatActivity implements PlayOutHost, View.OnClickListener, IPermissionCallBack {
    /**
     * Cached PmsAndPmsDialogCheck annotation of requestPms; null until the first requestPms call
     * reads it by reflection, then reused by later calls.
     */
    public static Annotation requestPmsAnnotation;
    /**
     * Static part of the join point for the execution of requestPms, set once in the static
     * initializer below.
     */
    public static JoinPoint.StaticPart requestPmsJoinPoint;
    public boolean mShowAlert = false; // 是否显示提示弹窗
    public int mAlertStrID2Show; // 弹窗显示字符串ID
    /**
     * Container with id albumFragment; updateLayoutForHeight hides it on short screens and
     * adjustLayout sets its height on tablets.
     */
    public View mAlbumFragment; // 显示专辑的fragment
    /**
     * Stays null unless onCreate found the album fragment's view, in which case updateAlbumImage
     * returns without loading anything.
     */
    public ImageView mAlbumImage; // 专辑图
    public ImageView mBackView; // 返回按钮
    public ConstraintLayout mContentLayout; // 主路径最底层的ContentLayout
    /**
     * Last error dialog built by handlePlayOutError, kept so a later call can dismiss it before
     * showing a new one.
     */
    public VDialog mDialog;
    /**
     * True when the activity is being recreated from saved state. While it is set, the track and
     * play state are read from MusicPlayerHelper instead of the launcher state in AppUtils.
     */
    public boolean mRecreated;
    public ImageView mPlayPauseButton; // 播放和暂停按钮控件
    public ImageView mShareView; // 分享按钮
    public PlayerEventObserver mPlayerEventObserver; // 事件观察者
    public TextView mTrackNameView; // 歌曲名展示控件
    public TextView mTrackSizeView; // 歌曲大小展示控件

    // requestPms 的切面连接点
    static {
        Factory factory = new Factory("MainActivity.java", MainActivity.class);
        MethodSignature signature = factory.makeMethodSig("2", "requestPms", "com.vivo.base.player.MainActivity",
                "", "", "", "void");
        // Built once at class load, so requestPms does not rebuild the method signature on each
        // call.
        requestPmsJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, signature, 406);
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE against the application context, so it needs no activity; both
     * startPlayOut and onCreate gate on it.
     */
    public static boolean hasStoragePermission() {
        Context context = AppContextProvider.getContext();

        boolean hasPermission = (ContextCompat.checkSelfPermission(context,
                "android.permission.WRITE_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED);
        PlayerLog.debug("BasePlayerMainActivity", "hasPms: " + hasPermission);

        return hasPermission;
    }

    /**
     * Compares the shorter side of the current window in pixels with 1600: a 1440x3200 window
     * gives 1440 and counts as small, an 1800x2880 one gives 1800 and does not. WindowMetrics
     * needs API level 30.
     */
    public static boolean isSmallScreen() {
        Context context = AppContextProvider.getContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
        Rect bounds = windowMetrics.getBounds();
        int height = bounds.height();
        int width = bounds.width();
        return Math.min(height, width) <= 1600;
    }

    /**
     * Without the permission nothing starts, and onCreate asks for it afterwards; a null launcher,
     * as stored when createLauncher returned null, also does nothing.
     */
    public final void startPlayOut() {
        if (!hasStoragePermission()) {
            PlayerLog.debug("BasePlayerMainActivity", "startPlayOut, has no pms");
            return;
        }

        MusicLauncher musicLauncher = AppUtils.playOutLauncher;
        if (musicLauncher != null) {
            // Host and activity are rebound to this activity on every call, so a launcher replaced
            // by onNewIntent points here before startPlay runs.
            musicLauncher.host = this;
            musicLauncher.activity = this;
            musicLauncher.startPlay();

            // 刷新通知栏封面：在线程池中加载，回到主线程回调
            MusicNotificationManager notificationManager = MusicNotificationManager.InstanceHolder.instance;
            PlayerLog.debug("MusicNotificationManager", "refreshNotificationBitMap, bitmap: ");
            Integer value = 1;
            if (value == null) {
                throw new NullPointerException("value is null");
            }
            // The chain emits the single value 1, maps it with CoverLoadFunction on a thread of
            // the shared pool, and hands the result or error to the notification manager callbacks
            // on the main thread.
            SingleJust source =
                    new SingleJust<>(value);
            CoverLoadFunction mapper = new CoverLoadFunction();
            SingleMap mapped =
                    new SingleMap<>(source, mapper);
            ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
            Scheduler defaultScheduler = Schedulers.computation();
            // Wraps the pool's commExecutor as an RxJava scheduler so the mapping runs on that
            // pool rather than on an Rx-owned thread.
            ExecutorScheduler executorScheduler = new ExecutorScheduler(threadPoolManager.commExecutor, false);
            SingleSubscribeOn subscribeOn = new SingleSubscribeOn<>(mapped, executorScheduler);
            Scheduler mainScheduler = AndroidSchedulers.mainThread();
            if (mainScheduler == null) {
                throw new NullPointerException("scheduler == null");
            }
            Single observeOn = new SingleObserveOn<>(subscribeOn, mainScheduler);
            CoverLoadSuccessCallback onSuccess = new CoverLoadSuccessCallback(notificationManager);
            CoverLoadFailureCallback onError = new CoverLoadFailureCallback(notificationManager);
            observeOn.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
        }
    }

    /**
     * 更新专辑图显示
     */
    public final void updateAlbumImage() {
        MusicSongBean track = getCurrentSong();
        PlayerLog.debug("BasePlayerMainActivity", "updateAlbumImage -->1");
        if (mAlbumImage == null) {
            PlayerLog.debug("BasePlayerMainActivity", "mAlbumImage is null");
            return;
        }

        // Loading only starts when AppUtils.isNotEmpty accepts the track path. The image is then set from a pool
        // thread through AlbumImageLoadTask.
        if (track != null && AppUtils.isNotEmpty(track.getAbsolutePath())
                && mAlbumImage != null) {
            PlayerLog.debug("BasePlayerMainActivity", "updateAlbumImage --2");
            PlayerLog.debug("BasePlayerMainActivity", "updateAlbumImage path: " + track.getAbsolutePath());
            // Each call submits a new load task, so status events that arrive in quick succession
            // each trigger their own image load.
            ThreadPoolManager.getInstance()
                    .submitTask(new AlbumImageLoadTask(2, this, track));
        }
    }

    /**
     * Priority of sources: after recreation, always the player. Otherwise the track held in AppUtils.playOutSong
     * if one is set, and the player as a fallback.
     */
    public final MusicSongBean getCurrentSong() {
        if (mRecreated) {
            return MusicPlayerHelper.getInstance().getCurrentSong();
        }
        MusicSongBean musicTrack = AppUtils.playOutSong;
        return musicTrack == null ? MusicPlayerHelper.getInstance().getCurrentSong() : musicTrack;
    }

    /**
     * 歌曲信息展示
     */
    public final void updateTrackInfo() {
        // Sets the name view directly, so callers must be on the main thread; onCreate and the
        // main-thread event handler both are.
        final MusicSongBean track = getCurrentSong();
        if (track != null) {
            mTrackNameView.setText(track.getName());
        } else {
            mTrackNameView.setText(R.string.play_track_info_default);
        }

        // The size needs the file system, so it is worked out on the pool; the track is read again
        // there and can differ from the one whose name was just set.
        ThreadPoolManager.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                MusicSongBean track = getCurrentSong();
                // With no track, an ErrorEvent with code 1 is posted to the main thread instead of
                // a size.
                if (track == null) {
                    if (0.0d > 0.0d) {
                        MainThreadPoster.runOnMainThread(new TrackSizeUpdateRunnable(MainActivity.this, 0.0d));
                        return;
                    } else {
                        MainThreadPoster.runOnMainThread(new ErrorEvent(1, MainActivity.this));
                        return;
                    }
                }

                double length = 0;
                // An empty path leaves length at 0, which leads to the error branch below.
                if (!TextUtils.isEmpty(track.getAbsolutePath())) {
                    String path = track.getAbsolutePath();
                    if (AppUtils.isEmpty(path)) {
                        length = 0.0d;
                    } else {
                        PlayerLog.debug("PlayActivityUtils", "path: " + path);
                        File file = new File(path);
                        PlayerLog.debug("PlayActivityUtils", "is exist: " + file.exists());
                        // Bytes are divided by 1,000,000, giving decimal megabytes: a file of
                        // 5,242,880 bytes gives 5.24288. A missing file gives 0.
                        length = (file.exists() ? file.length() : 0);
                        length /= 1000000.0d;
                    }
                }
                // Only a positive size reaches TrackSizeUpdateRunnable; an empty or missing file
                // posts the same ErrorEvent as a null track.
                if (length > 0.0d) {
                    MainThreadPoster.runOnMainThread(new TrackSizeUpdateRunnable(MainActivity.this, length));
                } else {
                    MainThreadPoster.runOnMainThread(new ErrorEvent(1, MainActivity.this));
                }
            }
        });
    }

    /**
     * 播放/暂停按钮更新
     *
     * @param isPlay 播放或暂停
     */
    public final void updatePlayButton(boolean isPlay) {
        // After recreation the argument is ignored and the icon follows the player: playing or
        // autoplay makes isPlay false, so the pause icon; otherwise true, the play icon.
        if (mRecreated) {
            isPlay = !MusicPlayerHelper.getInstance().isPlaying()
                    && !MusicPlayerHelper.getInstance().isAutoPlay();
        }
        // true shows the play icon, which callers pass when playback is paused or stopped; false
        // shows the pause icon.
        if (isPlay) {
            mPlayPauseButton.setImageResource(R.drawable.ic_imusic_icon_playing_play);
        } else {
            mPlayPauseButton.setImageResource(R.drawable.ic_imusic_icon_playing_pause);
        }
    }

    /**
     * 根据屏幕高度(dp)调整专辑图、进度条和歌曲名的尺寸
     */
    public final void updateLayoutForHeight(int scrHeight) {
        // Widths are first reset to the normal phone defaults; the near-square block below
        // overrides them.
        int marginStartEnd = (int) getResources().getDimension(R.dimen.page_margin_start_end);
        int screenWidth = ScreenSizeUtils.getScreenWidth(this);
        int albumFragmentWidth = (int) getResources().getDimension(R.dimen.play_default_album_size);
        ViewLayoutUtil.setWidth(albumFragmentWidth, findViewById(R.id.album_layout));
        ViewLayoutUtil.setWidth(screenWidth, findViewById(R.id.time_seekbar));
        ViewLayoutUtil.setWidth(screenWidth - 2 * marginStartEnd, mTrackNameView);

        // Album is hidden at 550dp or less, except that near-square screens keep it down to 501dp:
        // 520dp hides it on a normal phone but not on a near-square one, and 480dp hides it on
        // both.
        if (scrHeight <= 550 && (!DeviceTypeUtil.isNearSquareScreen(this)
                || scrHeight <= 500)) {
            if (mAlbumFragment != null) {
                mAlbumFragment.setVisibility(View.GONE);
            }
        } else {
            if (mAlbumFragment != null) {
                mAlbumFragment.setVisibility(View.VISIBLE);
            }
        }

        // Near-square screens size the album from the largest window: 220dp when it is wider than
        // tall, 312dp otherwise.
        if (DeviceTypeUtil.isNearSquareScreen(this)) {
            int screenHeight = ScreenSizeUtils.getMaxWindowHeight();
            int screenWidthPortrait = ScreenSizeUtils.getMaxWindowWidth();

            int albumWidth = DensityUtil.dpToPx(screenWidthPortrait > screenHeight ? 220 : 312);
            ViewLayoutUtil.setWidth(albumWidth, findViewById(R.id.album_layout));

            // Full window: the seek bar is inset 76dp and the track name 100dp on each side. In
            // multi-window the defaults stay, and the album shrinks to the space inside the page
            // margins when the window is too narrow for it.
            if (!isInMultiWindowMode()) {
                ViewLayoutUtil.setWidth(screenWidth - 2 * DensityUtil.dpToPx(76),
                        findViewById(R.id.time_seekbar));
                ViewLayoutUtil.setWidth(screenWidth - 2 * DensityUtil.dpToPx(100), mTrackNameView);
            } else {
                ViewLayoutUtil.setWidth(screenWidth, findViewById(R.id.time_seekbar));
                ViewLayoutUtil.setWidth(screenWidth - 2 * marginStartEnd, mTrackNameView);
                if (screenWidth <= (albumWidth + 2 * marginStartEnd)) {
                    ViewLayoutUtil.setWidth(screenWidth - 2 * marginStartEnd,
                            findViewById(R.id.album_layout));
                }
            }
        }
    }

    /**
     * 平板上根据窗口尺寸调整布局
     */
    public final void adjustLayout() {
        // Phones return here, so their layout comes from updateLayoutForHeight alone.
        if (!DeviceTypeUtil.isTablet()) {
            return;
        }

        int screenWidth = ScreenSizeUtils.getScreenWidth(this);

        int marginStartEnd = (int) getResources().getDimension(R.dimen.page_margin_start_end);
        int seekBarPad = (int) getResources().getDimension(R.dimen.seek_bar_width_pad);
        int backViewMargin = (int) getResources().getDimension(R.dimen.back_btn_margin_start);
        int shareViewMargin = (int) getResources().getDimension(R.dimen.share_btn_margin_end);

        // 根据不同屏幕大小，对专辑图大小、两边间距加以适配处理
        int albumFragmentWidth = (int) getResources().getDimension(R.dimen.play_album_fragment_height_pad);
        // isSmallScreen works in pixels, so on a window whose shorter side is at most 1600px the
        // landscape album shrinks to 240dp.
        if (isSmallScreen()) {
            albumFragmentWidth = DensityUtil.dpToPx(240);
        }

        // 横竖屏适配
        int screenH = ScreenSizeUtils.getMaxWindowHeight();
        int screenW = ScreenSizeUtils.getMaxWindowWidth();

        // 自适应顶部控件
        ViewLayoutUtil.setTopPadding(DensityUtil.dpToPx(7), mAlbumFragment);
        ViewLayoutUtil.setTopMargin(DensityUtil.dpToPx(48), mPlayPauseButton);
        ViewLayoutUtil.setTopMargin(DensityUtil.dpToPx(28), findViewById(R.id.time_seekbar));

        if (screenW < screenH) {
            ViewLayoutUtil.setTopMargin(DensityUtil.dpToPx(120), mPlayPauseButton);
            ViewLayoutUtil.setTopMargin(DensityUtil.dpToPx(51), findViewById(R.id.time_seekbar));
            ViewLayoutUtil.setTopPadding(DensityUtil.dpToPx(47), mAlbumFragment);

            // Small portrait screens use 360dp, or 240dp in multi-window; larger ones keep the pad
            // dimension.
            if (isSmallScreen()) {
                albumFragmentWidth = DensityUtil.dpToPx(360); // 大屏竖屏专辑图大小
                if (isInMultiWindowMode()) {
                    albumFragmentWidth = DensityUtil.dpToPx(240);
                }
            }
            if (isInMultiWindowMode()) {
                ViewLayoutUtil.setTopPadding(DensityUtil.dpToPx(7), mAlbumFragment);
                ViewLayoutUtil.setTopMargin(DensityUtil.dpToPx(48), mPlayPauseButton);
                ViewLayoutUtil.setTopMargin(DensityUtil.dpToPx(20), findViewById(R.id.time_seekbar));
            }
        }

        if (mAlbumFragment != null) {
            // The same value sets the container's height here and the album layout's width below.
            mAlbumFragment.getLayoutParams().height = albumFragmentWidth;
        }

        // When the window cannot fit the pad seek bar width plus both page margins, the seek bar
        // takes the full width and the back and share buttons move to the page margin; otherwise
        // they use their own margins.
        if (screenWidth <= (2 * marginStartEnd + seekBarPad)) {
            ViewLayoutUtil.setWidth(screenWidth, findViewById(R.id.time_seekbar));
            if (mShareView != null && (mShareView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                ((ViewGroup.MarginLayoutParams) mShareView.getLayoutParams()).setMarginEnd(marginStartEnd);
                mShareView.requestLayout();
            }
            if (mBackView != null && (mBackView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                ((ViewGroup.MarginLayoutParams) mBackView.getLayoutParams()).setMarginStart(marginStartEnd);
                mBackView.requestLayout();
            }
        } else {
            ViewLayoutUtil.setWidth(seekBarPad, findViewById(R.id.time_seekbar));
            if (mShareView != null && (mShareView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                ((ViewGroup.MarginLayoutParams) mShareView.getLayoutParams()).setMarginEnd(shareViewMargin);
                mShareView.requestLayout();
            }
            if (mBackView != null && (mBackView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                ((ViewGroup.MarginLayoutParams) mBackView.getLayoutParams()).setMarginStart(backViewMargin);
                mBackView.requestLayout();
            }
        }
        // Album width is clamped to the space inside the margins: a 600px window with 24px margins
        // and a 720px album gives 552px.
        if (screenWidth <= (2 * marginStartEnd + albumFragmentWidth)) {
            ViewLayoutUtil.setWidth(screenWidth - (2 * marginStartEnd),
                    findViewById(R.id.album_layout));
        } else {
            ViewLayoutUtil.setWidth(albumFragmentWidth, findViewById(R.id.album_layout));
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // applyOverrideConfiguration has to run before resources are first used, so it sits right
        // after super; on failure the error is logged and the base configuration stays.
        super.attachBaseContext(newBase);

        // 应用默认显示配置
        try {
            Configuration defaultConfiguration = DensityUtil.getDefaultConfiguration();
            applyOverrideConfiguration(defaultConfiguration);
        } catch (Exception e) {
            PlayerLog.error("DensityUtil", "applyOverrideConfiguration for context "
                    + this + "with exception " + e.getMessage());
        }
    }

    @Override
    public final void finish() {
        PlayerLog.debug("BasePlayerMainActivity", "finish");
        // Every finish call, whether from back, dialogs or status events, also removes the task;
        // ExitRunnable(0) is posted to the main handler 200 ms later.
        finishAndRemoveTask();
        MainThreadPoster.mainHandler.postDelayed(new ExitRunnable(0), 200L);
    }

    /**
     * Passing true replaces any error dialog already showing with one whose only button closes the
     * activity. Passing false just clears the stored track in AppUtils.playOutSong.
     */
    public final void handlePlayOutError(boolean show) {
        if (show) {
            VDialog alertDialog = mDialog;
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            // Each field written into the controller is paired with a flag bit on DialogBuilder,
            // and the builder is stored back after each step.
            DialogBuilder builder = new DialogBuilder(this);
            // 标题
            builder.flags |= 1;
            VDialog.Builder alertBuilder = builder.builder;
            VDialogController.AlertParams titleParams = alertBuilder.controller;
            titleParams.title = titleParams.context.getText(R.string.play_tips);
            builder.builder = alertBuilder;
            // 内容
            builder.flags |= 0x10;
            VDialogController.AlertParams messageParams = alertBuilder.controller;
            messageParams.message = messageParams.context.getText(R.string.play_out_error_msg);
            builder.builder = alertBuilder;
            // The only button is set as the positive button but labelled cancel; it dismisses the
            // dialog and finishes the activity.
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() { // 取消
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            };
            builder.flags |= 0x100000;
            VDialogController.AlertParams buttonParams = alertBuilder.controller;
            buttonParams.positiveButtonText = buttonParams.context.getText(R.string.cancel);
            buttonParams.positiveButtonListener = cancelListener;
            builder.builder = alertBuilder;
            mDialog = builder.create();
            mDialog.create();
            // The key listener consumes back and search, and with touch-outside and cancel both
            // off, the button is the only way out.
            mDialog.setOnKeyListener(new SearchOrBackKeyListener());
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            mDialog.show();
        } else {
            // Nothing is shown; with the stored track cleared, getCurrentSong falls back to the
            // player.
            AppUtils.playOutSong = null;
        }
    }

    @Override
    public final void onBackPressed() {
        PlayerLog.debug("BasePlayerMainActivity", "onBackPressed");
        // Playback is paused before finishing, so leaving with back does not keep the music
        // running.
        MusicPlayerHelper.getInstance().pause(PlayExtraInfo.PAUSE_ACTION_1439);
        finish();
    }

    @Override // android.view.View.OnClickListener
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View v) {
        // A null view is ignored; resource ids are matched in a switch, which is why the
        // resource-id lint warning is suppressed.
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.play_back_view:
                // The back arrow pauses and finishes like the back key, with its own pause action
                // code.
                MusicPlayerHelper.getInstance().pause(PlayExtraInfo.PAUSE_ACTION_1437);
                finish();
                return;
            case R.id.play_pause_btn:
                // Autoplay counts as playing, so a tap during autoplay pauses. The icon is then
                // updated for the new state before any status event arrives.
                boolean isPlaying = MusicPlayerHelper.getInstance().isPlaying()
                        || MusicPlayerHelper.getInstance().isAutoPlay();
                if (isPlaying) {
                    MusicPlayerHelper.getInstance().pause(PlayExtraInfo.PAUSE_ACTION_1432);
                } else {
                    MusicPlayerHelper.getInstance().play();
                }
                // isPlaying holds the state before the tap: true after pausing shows the play
                // icon, false after play shows the pause icon.
                updatePlayButton(isPlaying);
                break;
            case R.id.play_share_view:
                // 启动调用分享
                MusicSongBean track = getCurrentSong();
                // A track path that AppUtils.isEmpty rejects is logged as "no file to share".
                if (track != null && !AppUtils.isEmpty(track.getTrackFilePath())) {
                    String path = track.getAbsolutePath();
                    // Paths containing "content" or "/data/" are refused with a toast before any
                    // intent is built: /data/user/0/x.mp3 is blocked,
                    // /storage/emulated/0/Music/a.mp3 passes.
                    if (path.contains("content") || path.contains("/data/")) {
                        Toast.makeText(this, ResourceUtil.getStringOrEmpty(R.string.can_not_share_msg),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("audio/*");
                    // The share URI starts from the track file path; only a file scheme is turned
                    // into a FileProvider URI, and other schemes are sent as parsed.
                    Uri shareUri = Uri.parse(track.getTrackFilePath());
                    if ("file".equals(shareUri.getScheme())) {
                        File srcFile = new File(track.getAbsolutePath());
                        if (!srcFile.exists()) {
                            PlayerLog.error("BasePlayerMainActivity", "no Such File");
                            return;
                        }
                        // If FileProvider rejects the file, the error is logged and the plain file
                        // URI is shared instead.
                        try {
                            shareUri = FileProvider.getUriForFile(AppContextProvider.getContext(),
                                    "com.vivo.base.player.fileprovider", srcFile);
                        } catch (Exception e) {
                            PlayerLog.error("BasePlayerMainActivity", e.toString());
                        }
                    }
                    PlayerLog.debug("BasePlayerMainActivity", "shareUri = " + shareUri);
                    // The read grant lets the chosen app open the shared URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    try {
                        // When no activity can handle the chooser, the failure is only logged.
                        startActivity(Intent.createChooser(intent, ResourceUtil.getStringOrEmpty(R.string.send_to)));
                        return;
                    } catch (ActivityNotFoundException e) {
                        PlayerLog.error("BasePlayerMainActivity", "shareMusicToSystemByMusic exception");
                        return;
                    }
                }
                PlayerLog.error("BasePlayerMainActivity", "no file to share");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        PlayerLog.debug("BasePlayerMainActivity", "onConfigurationChanged");
        // mContentLayout is set only when onCreate built the player screen, so launches that ended
        // in an error or a notice skip everything below.
        if (mContentLayout == null) {
            return;
        }

        // 非近方屏且非平板时固定竖屏
        if (!DeviceTypeUtil.isNearSquareScreen(this) && !DeviceTypeUtil.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // Colors and drawables are applied again so they resolve against the new configuration,
        // such as a switch of night mode.
        mContentLayout.setBackgroundColor(getColor(R.color.content_bg));
        mBackView.setImageResource(R.drawable.ic_system_player_back);
        mShareView.setImageResource(R.drawable.ic_system_player_share);
        mTrackNameView.setTextColor(getColor(R.color.black_cc));
        mTrackSizeView.setTextColor(getColor(R.color.black_80));

        // 适配应用夜间模式： 针对暂停播放切换
        boolean isPlaying = MusicPlayerHelper.getInstance().isPlaying()
                || MusicPlayerHelper.getInstance().isAutoPlay();
        if (isPlaying) {
            mPlayPauseButton.setImageResource(R.drawable.ic_imusic_icon_playing_pause);
        } else {
            mPlayPauseButton.setImageResource(R.drawable.ic_imusic_icon_playing_play);
        }

        // screenHeightDp is already in dp, whereas onCreate converts from pixels.
        updateLayoutForHeight(newConfig.screenHeightDp);
        adjustLayout();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerLog.debug("BasePlayerMainActivity", "onCreate");

        // 非近方屏且非平板时固定竖屏
        if (!DeviceTypeUtil.isNearSquareScreen(this) && !DeviceTypeUtil.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        Intent intent = getIntent();
        // The stored track is cleared before a new launcher is made, so no track from an earlier
        // launch reaches getCurrentSong.
        AppUtils.playOutSong = null;
        MusicLauncher launcher = AppUtils.createLauncher(this, intent);
        AppUtils.playOutLauncher = launcher;
        // With no launcher the error dialog is shown without any content view, so all view fields
        // stay null.
        if (launcher == null) {
            AppUtils.playOutSong = null;
            handlePlayOutError(true);
            return;
        }

        MusicType musicType = launcher.musicType;
        PlayerLog.info("BasePlayerMainActivity", " onCreate from out, type: "
                + musicType.getType());

        // Online, deeplink and encrypted sources get no layout here and only set the alert that
        // onResume shows; every other type builds the player screen.
        switch (musicType.getType()) {
            case MusicType.ONLINE_SONG_TYPE_ID:
            case MusicType.DEEPLINK_TYPE_ID:
                this.mShowAlert = true;
                this.mAlertStrID2Show = R.string.install_guide_msg_for_online_music;
                break;
            case MusicType.ENCRYPTED_FILE_TYPE_ID:
                this.mShowAlert = true;
                this.mAlertStrID2Show = R.string.install_guide_msg_for_encrypted;
                break;
            default:
                this.mShowAlert = false;
                if (DeviceTypeUtil.isTablet()) {
                    setContentView(R.layout.activity_main_pad);
                } else {
                    setContentView(R.layout.activity_main);
                }
                // Playback only starts on a fresh launch. On recreation the player is assumed to
                // be running already, and mRecreated switches the reads over to it.
                if (savedInstanceState == null) {
                    this.mRecreated = false;
                    startPlayOut();
                } else {
                    this.mRecreated = true;
                }

                // The check follows startPlayOut, so a first launch without permission starts
                // nothing and asks for it instead.
                if (!hasStoragePermission()) {
                    requestPms();
                }

                ((DragControlView) findViewById(R.id.layout_root_drag_control)).setActivity(this);

                // 计算电量信息、时钟信息的paddingTop
                ConstraintLayout titleLayout = findViewById(R.id.titleLayout);
                Context applicationContext = getApplicationContext();
                int statusBarHeight = applicationContext.getResources()
                        .getDimensionPixelSize(R.dimen.status_bar_height);
                int identifier = applicationContext.getResources()
                        .getIdentifier("status_bar_height", "dimen", "android");
                // The platform's own status_bar_height is used when its identifier resolves;
                // otherwise the app's dimen.
                ViewLayoutUtil.setTopPadding(identifier > 0
                        ? applicationContext.getResources().getDimensionPixelSize(identifier)
                        : statusBarHeight, titleLayout);

                // 适配应用夜间模式
                mContentLayout = findViewById(R.id.play_music_content);
                NightModeUtils.setNightMode(mContentLayout);

                mBackView = findViewById(R.id.play_back_view);
                NightModeUtils.setNightMode(mBackView);
                mBackView.setOnClickListener(this);

                mShareView = findViewById(R.id.play_share_view);
                NightModeUtils.setNightMode(mShareView);
                mShareView.setOnClickListener(this);

                mPlayPauseButton = findViewById(R.id.play_pause_btn);
                NightModeUtils.setNightMode(mPlayPauseButton);
                mPlayPauseButton.setOnClickListener(this);

                mTrackNameView = findViewById(R.id.play_track_name);
                mTrackSizeView = findViewById(R.id.play_track_size);
                NightModeUtils.setNightMode(mTrackNameView);
                NightModeUtils.setNightMode(mTrackSizeView);

                // 字体适配
                TypefaceHelper.applyBoldTypeface(mTrackNameView);
                TypefaceHelper.applyBoldTypeface(mTrackSizeView);

                // 计算是否需要限制字体
                TextView trackNameView = mTrackNameView;
                try {
                    int fontLevel = FontSizeUtils.fontScaleLevel;
                    // Only levels above 6 that fall within the scale table are clamped: the text
                    // size is divided by the current fontScale and multiplied by fontScales[5].
                    // For 30px text at fontScale 1.5 with fontScales[5] at 1.3, the result is
                    // 26px.
                    if (fontLevel > 6 && fontLevel > 0) {
                        float[] fontScales = FontSizeUtils.fontScaleLevels;
                        if (fontLevel <= fontScales.length) {
                            trackNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    trackNameView.getTextSize()
                                            / trackNameView.getContext().getResources().getConfiguration().fontScale
                                            * fontScales[5]);
                        }
                    }
                } catch (Exception e) {
                    PlayerLog.error("FontSizeUtils", "resetFontsizeIfneeded error=" + e.getMessage());
                }

                mAlbumFragment = findViewById(R.id.albumFragment);

                FragmentManager fm = getSupportFragmentManager();
                // The fragment comes from the layout by id; if its view does not exist yet,
                // mAlbumImage stays null and no album art is loaded.
                AlbumFragment fragment = (AlbumFragment) fm.findFragmentById(R.id.albumFragment);
                if (fragment != null) {
                    View fragmentView = fragment.getView();
                    if (fragmentView != null) {
                        PlayerLog.debug("BasePlayerMainActivity", "find album image view success");
                        mAlbumImage = fragmentView.findViewById(R.id.play_album_image);
                    }
                }

                // 事件观察者注册
                mPlayerEventObserver = new PlayerEventObserver();
                // Registered here and unregistered in onDestroy; launches that return earlier
                // never create it.
                mPlayerEventObserver.register();

                // 沉浸式布局，状态栏透明
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.TRANSPARENT);

                // 状态栏深色文字
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);

                // 设置导航栏的颜色
                getWindow().setNavigationBarColor(getColor(R.color.navi_background_color));

                updateTrackInfo(); // 播放信息展示
                updateAlbumImage(); // 专辑图更新
                // The play icon is shown at first; the PLAYING status event switches it to pause.
                updatePlayButton(true); // 播放按钮展示
                // 根据屏幕高度(dp)调整布局
                WindowManager wm = (WindowManager) getApplicationContext()
                        .getSystemService(WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                int scrHeight = displayMetrics.heightPixels;
                float density = DensityUtil.getDensity();
                // Pixel height to dp with rounding: 2400px at density 2.75 gives 872.7, plus 0.5,
                // truncated to 873.
                scrHeight = (int) ((scrHeight / density) + 0.5F);
                updateLayoutForHeight(scrHeight);
                adjustLayout();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned before building the player screen.
        if (mPlayerEventObserver != null) {
            mPlayerEventObserver.unregister();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The launcher stored in AppUtils.playOutLauncher is replaced even when the new intent gives null.
        // startPlayOut then does nothing.
        MusicLauncher launcher = AppUtils.createLauncher(this, intent);
        AppUtils.playOutLauncher = launcher;
        PlayerLog.info("BasePlayerMainActivity", " onNewIntent from out = " + (launcher != null));
        if (launcher != null) {
            MusicType musicType = launcher.musicType;
            PlayerLog.info("BasePlayerMainActivity", " onNewIntent, type: "
                    + musicType.getType());
            // Alert types return before startPlayOut, and the notice appears in the following
            // onResume; mShowAlert stays set until a later intent of another type clears it, so
            // each onResume shows it again.
            switch (musicType.getType()) {
                case MusicType.ONLINE_SONG_TYPE_ID:
                case MusicType.DEEPLINK_TYPE_ID:
                    this.mAlertStrID2Show = R.string.install_guide_msg_for_online_music;
                    this.mShowAlert = true;
                    return;
                case MusicType.ENCRYPTED_FILE_TYPE_ID:
                    this.mShowAlert = true;
                    this.mAlertStrID2Show = R.string.install_guide_msg_for_encrypted;
                    return;
                default:
                    this.mShowAlert = false;
                    break;
            }
        }
        startPlayOut();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Tells the service whether this screen is in front; with no service, nothing happens.
        MusicService musicService = AppContextProvider.getMusicService();
        if (musicService != null) {
            musicService.setActivityForeground(false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        PlayerLog.debug("BasePlayerMainActivity", "onResume, mShowAlert: " + mShowAlert);

        // A new NoticeDialog is made on every resume while mShowAlert is set.
        if (mShowAlert) {
            new NoticeDialog(this, ResourceUtil.getStringOrEmpty(mAlertStrID2Show));
        }

        MusicService musicService = AppContextProvider.getMusicService();
        if (musicService != null) {
            musicService.setActivityForeground(true);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }


    @Override
    public final void pmsReject(int requestCode) {
        // A single refusal only logs; no dialog is shown.
        PlayerLog.debug("BasePlayerMainActivity", "pmsReject, requestCode: " + requestCode);
    }

    @Override
    public final void pmsRejectForever(int requestCode, boolean isSystemBanned) {
        PlayerLog.debug("BasePlayerMainActivity", "pmsRejectForever, requestCode: "
                + requestCode + ", firstReject: " + isSystemBanned);
        // When isSystemBanned is true nothing is shown; the settings dialog is only built for the
        // other case.
        if (isSystemBanned) {
            return;
        }

        int code = PmsConstants.code;
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Object shownDialog = AdbStateHolder.permissionDialog;

        PermissionDialogListener permissionDialogListener = new PermissionDialogListener();

        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        if (AppUtils.isEmpty(permission)) {
            return;
        }

        // The list holds only WRITE_EXTERNAL_STORAGE, so the loop adds the storage label once; the
        // other branches map READ_EXTERNAL_STORAGE and BLUETOOTH_CONNECT to labels, and the
        // contains checks keep each label from repeating.
        if (!isFinishing() && !isDestroyed()) {
            ArrayList<String> permissions = new ArrayList<String>();
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");

            if (!AppUtils.isEmpty(permissions)) {
                String title = AppContextProvider.getContext()
                        .getResources()
                        .getString(R.string.enter_title);
                StringBuilder stringBuilder = new StringBuilder();
                Iterator<String> iterator = permissions.iterator();

                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    String perm = iterator.next();
                    if (AppUtils.isEqual(perm, "android.permission.READ_EXTERNAL_STORAGE")
                            || AppUtils.isEqual(perm, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        if (!stringBuilder.toString().contains(
                                AppContextProvider.getContext()
                                        .getResources()
                                        .getString(R.string.unable_use_storage))) {
                            // Each label is prefixed with "、", the separator between labels.
                            stringBuilder.append("、");
                            stringBuilder.append(AppContextProvider
                                    .getContext()
                                    .getResources()
                                    .getString(R.string.unable_use_storage));
                        }
                    } else if (AppUtils.isEqual(perm, "android.permission.BLUETOOTH_CONNECT")) {
                        if (!stringBuilder.toString().contains(
                                AppContextProvider.getContext()
                                        .getResources()
                                        .getString(R.string.unable_use_bluetooth))) {
                            stringBuilder.append("、");
                            stringBuilder.append(AppContextProvider
                                    .getContext()
                                    .getResources()
                                    .getString(R.string.unable_use_bluetooth));
                        }
                    }
                }
                if (!AppUtils.isEmpty(stringBuilder.toString())) {
                    WeakReference<MainActivity> weakReference = new WeakReference(this);
                    Context context = weakReference.get();

                    DialogBuilder contentBuilder = new DialogBuilder(context);
                    // 标题
                    contentBuilder.flags |= 1;
                    VDialog.Builder titleBuilder = contentBuilder.builder;
                    titleBuilder.controller.title = title;
                    contentBuilder.builder = titleBuilder;

                    // 根据系统版本选择提示文案
                    int messageResId;
                    // The message text depends on the ROM version check, and the label list fills
                    // its placeholder.
                    if (SystemPropertyUtil.isRomVersionAtLeast14()) {
                        messageResId = R.string.permission_open_notification_os4;
                    } else {
                        messageResId = R.string.permission_open_notification;
                    }
                    // substring(1) drops the leading separator: "、X、Y" becomes "X、Y".
                    Object[] argArray = {
                            stringBuilder.substring(1, stringBuilder.length())
                    };
                    String permStr;
                    // A resource id of 0 or -1, or a getString failure, leaves the message empty.
                    if (messageResId != 0 && messageResId != -1) {
                        try {
                            permStr = AppUtils.getAppContext().getString(messageResId, argArray);
                        } catch (Exception e) {
                            permStr = "";
                        }
                    } else {
                        permStr = "";
                    }

                    // 内容
                    contentBuilder.flags |= 0x10;
                    VDialog.Builder messageBuilder = contentBuilder.builder;
                    messageBuilder.controller.message = permStr;
                    contentBuilder.builder = messageBuilder;

                    // 去设置
                    String settingText = AppContextProvider.getContext()
                            .getResources()
                            .getString(R.string.go_to_setting);
                    // The settings button gets the same PermissionDialogListener that serves as
                    // the cancel listener, together with this activity.
                    PermissionDialogClickListener settingListener =
                            new PermissionDialogClickListener(permissionDialogListener, this);
                    contentBuilder.flags |= 0x100000;
                    VDialog.Builder positiveBuilder = contentBuilder.builder;
                    VDialogController.AlertParams positiveParams = positiveBuilder.controller;
                    positiveParams.positiveButtonText = settingText;
                    positiveParams.positiveButtonListener = settingListener;
                    contentBuilder.builder = positiveBuilder;

                    // 取消
                    String cancelText = AppContextProvider.getContext()
                            .getResources()
                            .getString(R.string.cancel);
                    contentBuilder.flags |= 0x200000;
                    VDialog.Builder negativeBuilder = contentBuilder.builder;
                    VDialogController.AlertParams negativeParams = negativeBuilder.controller;
                    negativeParams.negativeButtonText = cancelText;
                    negativeParams.negativeButtonListener = permissionDialogListener;
                    contentBuilder.builder = negativeBuilder;

                    VDialog dialog = contentBuilder.create();
                    dialog.create();
                    // Like the error dialog, it can only be closed with its buttons: back and
                    // search are consumed and cancelling is off.
                    dialog.setOnKeyListener(new BackOrSearchKeyListener());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                    return;
                }
                return;
            }
            return;
        }
        // Reached only when the activity became finishing or destroyed by the second check.
        PlayerLog.error("PermissionDialogManager", "showPermissionDialog: show dialog fail ,activity is unavailable");
    }

    /**
     * PmsAndPmsDialogAspect reads these values: the storage permission, request code 2005 and two
     * string-resource names.
     */
    @PmsAndPmsDialogCheck(
            pmsNameStrIdStr = "enter_message_pms_storage",
            functionNameStrIdStr = "play_local_music",
            requestCode = 2005,
            value = "android.permission.WRITE_EXTERNAL_STORAGE"
    )
    public final void requestPms() {
        // 由切面完成权限检查与申请
        try {
            // The body has no request logic of its own; it builds a join point for this method and
            // lets PmsAndPmsDialogAspect.proceedJointPoint run with the method's annotation.
            JoinPoint.StaticPart staticPart = MainActivity.requestPmsJoinPoint;
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this);
            PmsAndPmsDialogAspect aspect = PmsAndPmsDialogAspect.aspectOf();
            Object[] closureArgs = {this, joinPoint};
            AroundClosure aroundClosure = new PmsAroundClosure(0, closureArgs);
            // The join point comes from the last slot of the closure's argument array, and the
            // closure is attached to it before proceeding. The flags are given as they stand.
            ProceedingJoinPoint point = aroundClosure.linkClosureAndJoinPoint(69648);
            // Reflection runs on the first call only; later calls reuse the static cache.
            Annotation annotation = MainActivity.requestPmsAnnotation;
            if (annotation == null) {
                annotation = MainActivity.class.getDeclaredMethod("requestPms")
                        .getAnnotation(PmsAndPmsDialogCheck.class);
                MainActivity.requestPmsAnnotation = annotation;
            }
            aspect.proceedJointPoint(point, (PmsAndPmsDialogCheck) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Casting to the generic T lets a checked exception leave a method that declares none; the
     * return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Handlers run on the main thread, so they update views directly.
     */
    public final class PlayerEventObserver extends EventBusBase {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(MusicStatusUseCase.MusicStatusResponseValue responseValue) {
            if (responseValue == null) {
                PlayerLog.error("BasePlayerMainActivity", "null responseValue");
                return;
            }

            MusicStatus musicStatus = responseValue.musicStatus;
            // Song change is checked first, so a status that also changes player state takes only
            // this branch and shows the pause icon.
            if (musicStatus.isCurrentSongChanged()) {
                MusicSongBean currentSong = musicStatus.getCurrentSong();
                // A null song finishes the activity, but the updates below still run and the name
                // falls back to the default text.
                if (currentSong == null) {
                    PlayerLog.debug("BasePlayerMainActivity", "null current song, finish activity");
                    finish();
                }
                updateTrackInfo();
                updateAlbumImage();
                updatePlayButton(false);

            } else if (musicStatus.isPlayerStateChanged()) {
                MusicStatus.MediaPlayerState mediaPlayerState = musicStatus.getPlayerState();

                if (MusicStatus.MediaPlayerState.MEDIA_PLAYER_STATE_PLAYING == mediaPlayerState) {
                    updateTrackInfo();
                    updatePlayButton(false);

                } else if (MusicStatus.MediaPlayerState.MEDIA_PLAYER_STATE_RESUMED == mediaPlayerState) {
                    updatePlayButton(false);
                } else if (MusicStatus.MediaPlayerState.MEDIA_PLAYER_STATE_PAUSED == mediaPlayerState) {
                    int pausedReason = musicStatus.getMediaPlayerPausedReason();

                    // Only a pause whose reason matches the ordinal of PAUSED_WHEN_PLAYING
                    // switches to the play icon; other reasons leave the icon as it is.
                    if (pausedReason == MusicStatus.SongPausedReason.PAUSED_WHEN_PLAYING.ordinal()) {
                        updatePlayButton(true);
                    }
                }
            } else if (musicStatus.isStopReasonChanged()) {
                // Any change of stop reason shows the play icon.
                updatePlayButton(true);
            }
        }
    }
}
