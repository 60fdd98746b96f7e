/*
 * Drives audio playback of one song at a time through a hierarchical state machine whose states
 * run on the machine's handler thread. The public calls (setSong, seekTo, pauseSong, resumeSong)
 * only clear stale queued messages and post events. The states then fetch a playable song through
 * a request pool, hand it to the player, wait for it to be prepared, and move among the prepared,
 * playing, paused and error states, with volume fades around pause and play. Shared fields carry
 * data between the states: requestSong, currentSong, player, seekPending, playingInfo and the fade
 * counters. A message that a state cannot handle yet falls through to DefaultState, which defers
 * it, and results go out to the service's remote callbacks and through EventBus posts.
 */
package com.vivo.base.player.common.playlogic.logic.player.vivo;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.common.playlogic.common.AppContextHolder;
import com.vivo.base.player.common.playlogic.common.RetryPolicy;
import com.vivo.base.player.common.playlogic.common.entities.AudioEffectInfo;
import com.vivo.base.player.common.playlogic.common.entities.CommonResult;
import com.vivo.base.player.common.playlogic.common.entities.CommonResultCode;
import com.vivo.base.player.common.playlogic.common.entities.GetResInfo;
import com.vivo.base.player.common.playlogic.common.entities.MusicStatus;
import com.vivo.base.player.common.playlogic.common.entities.RemoteBaseSong;
import com.vivo.base.player.common.playlogic.common.requestpool.BaseRequestPool;
import com.vivo.base.player.common.playlogic.common.requestpool.RequestPoolCallback;
import com.vivo.base.player.common.playlogic.logic.player.implement.MediaPlayerImpl;
import com.vivo.base.player.common.playlogic.logic.player.implement.PlayerImpl;
import com.vivo.base.player.playlogic.common.entities.LocalSong;
import com.vivo.base.player.playlogic.common.entities.MusicType;
import com.vivo.base.player.playlogic.common.entities.PlayErrorInfo;
import com.vivo.base.player.playlogic.common.entities.PlayingInfo;

import app.playback.usecase.PauseUseCase;
import app.playback.usecase.PlayUseCase;
import app.playback.usecase.SeekDoneUseCase;

import app.factory.InstanceFactory;

import app.player.MusicPlayerHelper;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import kotlin.reflect.AppUtils;

import playback.PlayerEventListener;
import playback.SongAndType;

import player.remote.RemotePlayerCallback;

import app.statemachine.BaseServiceProxy;

import app.log.PlayerLog;
import app.log.SystemPropertyUtil;

public final class MediaPlayerStateMachine extends BaseServiceProxy {
	/**
	 * Lowercase extensions checked against a play URL under external storage when a playback error
	 * occurs; a URL whose lowercased form ends with none of them is reported as not an audio file.
	 */
	public static final List<String> SUPPORTED_AUDIO_SUFFIXES = Arrays.asList("imy", "awb", "mp3", "cue", "wav", "ape", "aac", "wma", "pcm", "opus", "ogg", "mp2", "mp1", "midi", "mid", "m4a",
			"flac", "dts", "xmf", "pmd", "amr", "amrwb", "amrnb", "aiff", "dff", "ac3", "qcp", "mmf", "gsm", "smf", "spx", "mka", "3ga", "m4r", "au", "ra", "mxmf", "dsd");
	/**
	 * Volume steps for the short fade used around audio option changes: index i holds i times
	 * about 1/13, so index 1 is about 0.077, and the static block forces the last entry to 1.0.
	 */
	public static final float[] FADE_VOLUMES_13 = new float[13];
	/**
	 * Volume steps for the pause fade-out and the play fade-in: index i holds i * 0.04, giving 0,
	 * 0.04, up to 0.92, with the last entry forced to 1.0.
	 */
	public static final float[] FADE_VOLUMES_25 = new float[25];
	/**
	 * Each create() call builds a machine on the application context and runs start() before
	 * returning it.
	 */
	public static final InstanceFactory<MediaPlayerStateMachine> STATE_MACHINE_FACTORY = new InstanceFactory<MediaPlayerStateMachine>() {

		@Override
		public MediaPlayerStateMachine create() {
			MediaPlayerStateMachine machine = new MediaPlayerStateMachine(AppContextProvider.getContext());
			machine.start();
			return machine;
		}

	};

	static {
		// Fills the table as a linear ramp upward from 0.
		for (int i = 0; i < 13; i++) {
			FADE_VOLUMES_13[i] = i * 0.07692308f;
		}
		// Without this override the top step would be 12 * 0.07692308, about 0.923, so a finished
		// fade-in would not reach full volume.
		FADE_VOLUMES_13[12] = 1.0f;

		for (int i = 0; i < 25; i++) {
			FADE_VOLUMES_25[i] = i * 0.04f;
		}
		// 24 * 0.04 gives 0.96; the override makes the final fade-in step full volume.
		FADE_VOLUMES_25[24] = 1.0f;
	}

	private static final String TAG = "BASE_PLAYER_MediaPlayerStateMachine";
	private static final String SERVICE_TAG = "BASE_PLAYER_VivoPlayerService";

	/**
	 * Message codes the states switch on. PlayingState and PausedState also match the bare codes
	 * 22 and 23, which are not listed here.
	 */
	public static final int EVENT_SONG_PREPARED = 1;
	private static final int EVENT_PREPARE_TIMEOUT = 3;
	private static final int EVENT_CHECK_POINT = 4;
	public static final int EVENT_SONG_COMPLETE = 6;
	public static final int EVENT_PLAYER_PLAY_ERROR = 7;
	private static final int EVENT_GET_SONG_COMPLETED = 8;
	private static final int EVENT_GET_SONG_TIMEOUT = 9;
	public static final int EVENT_RE_CREATE_PLAYER = 10;
	public static final int EVENT_SEEK_DONE = 11;
	private static final int EVENT_SET_SONG = 12;
	private static final int EVENT_PLAY_SONG = 13;
	private static final int EVENT_PAUSE_SONG = 14;
	private static final int EVENT_SEEK_TO = 15;
	private static final int EVENT_RESUME_SONG = 16;
	private static final int EVENT_NOTIFY_PLAY_POSITION = 17;
	private static final int EVENT_NOTIFY_CACHE_PERCENT = 18;
	private static final int EVENT_BIND_PUSH_SDK_TIMEOUT = 24;
	private static final int EVENT_BIND_PUSH_SDK_STATE = 25;
	private static final int EVENT_SET_IJK_OPTION_INFO = 26;
	private static final int EVENT_FADE_TO_NEW_IJK_OPTION_TWO = 27;
	private static final int EVENT_FADE_TO_NEW_IJK_OPTION = 28;
	private static final int EVENT_GET_SONG_HEARTBEAT = 29;
	private static final int EVENT_SOUND_EFFECT_FADE_IN = 30;
	/**
	 * Delay in milliseconds between PlayingState's music-active checks, passed to
	 * sendMessageDelayed.
	 */
	private static final int MSG_WHAT_EVENT_CHECK_POINT_INTERVAL = 1000;
	/**
	 * Delay in milliseconds of the position notice loop. Five times this value, 1000 ms, delays
	 * the cache-percent notice after a seek in PlayingState.
	 */
	private static final int MSG_WHAT_EVENT_TIME_INTERVAL_TO_NOTIFY = 200;

	/**
	 * The fetched song that carries the play URL. GetSongState clears it on entry, so it is null
	 * while a fetch is in flight and stays null after a fetch fails.
	 */
	public RemoteBaseSong currentSong;
	/**
	 * The song asked for by the last processed EVENT_SET_SONG; fetch results whose id differs from
	 * it are ignored.
	 */
	public RemoteBaseSong requestSong;
	/**
	 * Fallback for getPlayer when no player is selected; ErrorState releases and nulls it when it
	 * is the current player.
	 */
	public PlayerImpl ijkPlayer;
	/**
	 * Created by IdleState.enter whenever it is null, and selected as the player each time a
	 * fetched song is set.
	 */
	public PlayerImpl mediaPlayer;
	/**
	 * The player that all state actions go through, normally read via getPlayer; volatile so that
	 * a write is visible to any thread that reads it.
	 */
	public volatile PlayerImpl player;
	/**
	 * Weak link to the owning service; every notice path checks it and sends nothing when it is
	 * unset or cleared.
	 */
	public WeakReference<VivoPlayerService> serviceRef;
	/**
	 * Last audio option received; it is reapplied once the option fade-out finishes.
	 */
	public AudioEffectInfo audioEffectInfo;
	/**
	 * State instances kept in fields so that handlers can name them when they assign
	 * handler.destState.
	 */
	public final IdleState idleState;
	public final StartedState startedState;
	public final GetSongState getSongState;
	public final WaitPrepareState waitPrepareState;
	public final PreparedState preparedState;
	public final PlayingState playingState;
	public final PausedState pausedState;
	public final ErrorState errorState;
	/**
	 * Key of the current connection, replaced by each processed EVENT_SET_SONG. A fade-out pause
	 * or a resume whose obj holds another key is ignored.
	 */
	public MusicType musicType;
	/**
	 * One callback shared by every fetch; doGetSongResult decides whether a result is stale by
	 * song id.
	 */
	public final GetSongCallback getSongCallback;
	/**
	 * This flag is true from seekTo until a seek-done event. While it is set, PlayingState.enter
	 * does not call start(); the seek-done handler starts playback instead.
	 */
	public boolean seekPending;
	/**
	 * Counts playing-info notices only so that the first one and every fifth one after it are
	 * logged.
	 */
	public long notifyCounter;
	/**
	 * These two flags record where a pause came from. PausedState.enter turns them into the reason
	 * it reports, then clears both.
	 */
	public boolean pausedWhenPlaying;
	public boolean pausedWhenPrepared;
	/**
	 * Passed to doFetch; StartedState.enter sets it back to true on every entry.
	 */
	public boolean preferCache;
	public Context context;
	/**
	 * One mutable snapshot reused for every notice; a field changes only when a meaningful value
	 * arrives, so otherwise it keeps its last known value.
	 */
	public final PlayingInfo playingInfo;
	/**
	 * Its counter is reset and then stepped once after each song is set successfully in
	 * doGetSongResult.
	 */
	public final RetryPolicy setSongRetry;
	/**
	 * Fade step counters. The volume pair indexes FADE_VOLUMES_25 and the option pair indexes
	 * FADE_VOLUMES_13 by retryCount, and each pair's max_retries equals the length of its table.
	 */
	public final RetryPolicy volumeFadeInRetry;
	public final RetryPolicy volumeFadeOutRetry;
	public final RetryPolicy ijkOptionFadeInRetry;
	public final RetryPolicy ijkOptionFadeOutRetry;

	/**
	 * Builds the states and their parent links. The parent decides where a message goes when a
	 * child leaves it unhandled: PreparedState, PlayingState and PausedState fall back to
	 * SeekState, then to PlayErrorState (which also backs WaitPrepareState), then to DefaultState.
	 */
	public MediaPlayerStateMachine(Context context) {
		super("MediaPlayerStateMachine");
		DefaultState defaultState = new DefaultState();
		PlayErrorState playErrorState = new PlayErrorState();
		idleState = new IdleState();
		startedState = new StartedState();
		getSongState = new GetSongState();
		waitPrepareState = new WaitPrepareState();
		preparedState = new PreparedState();
		playingState = new PlayingState();
		pausedState = new PausedState();
		errorState = new ErrorState();
		SeekState seekState = new SeekState();
		musicType = new MusicType();
		getSongCallback = new GetSongCallback();
		seekPending = false;
		notifyCounter = 0;
		pausedWhenPlaying = false;
		pausedWhenPrepared = false;
		preferCache = true;
		// Only the application context is kept, so the machine does not hold an activity or a
		// short-lived context alive.
		this.context = context.getApplicationContext();
		playingInfo = new PlayingInfo();

		// DefaultState is the root and the last stop for every message.
		handler.addState(defaultState, null);
		addState(idleState, defaultState);
		addState(startedState, defaultState);
		addState(getSongState, defaultState);
		addState(playErrorState, defaultState);
		addState(waitPrepareState, playErrorState);
		addState(seekState, playErrorState);
		addState(preparedState, seekState);
		addState(playingState, seekState);
		addState(pausedState, seekState);
		addState(errorState, defaultState);
		// The machine begins in IdleState, whose entry creates the media player.
		handler.initialState = idleState;
		PlayerLog.debug("SystemProperties", "getOsVersion");
		// The OS version is read only to be logged; a missing or non-numeric value is caught and
		// logged.
		try {
			// 通过SystemProperties获取
			String osVersion = SystemPropertyUtil.getStringProperty("ro.vivo.os.version", "1.0");
			PlayerLog.debug("SystemProperties", "getOsVersion, osVersionNumber: " + Float.parseFloat(osVersion));
		} catch (Exception e) {
			PlayerLog.debug("SystemProperties", "getOsVersion, exception");
		}
		// RetryPolicy reads these strings. The fade counts, 25 and 13, match the lengths of the
		// volume tables those counters index.
		setSongRetry = new RetryPolicy();
		setSongRetry.parse("max_retries=0, 30000");
		volumeFadeInRetry = new RetryPolicy();
		volumeFadeInRetry.parse("max_retries=" + 25 + ", 20");
		volumeFadeOutRetry = new RetryPolicy();
		volumeFadeOutRetry.parse("max_retries=" + 25 + ", 20");

		ijkOptionFadeInRetry = new RetryPolicy();
		ijkOptionFadeInRetry.parse("max_retries=" + 13 + ", 20");
		ijkOptionFadeOutRetry = new RetryPolicy();
		ijkOptionFadeOutRetry.parse("max_retries=" + 13 + ", 20");
	}

	/**
	 * Returns the selected player. When none is selected it falls back to ijkPlayer and stores it
	 * as the player; the stack trace is printed only to record the call path.
	 */
	public static PlayerImpl getPlayer(MediaPlayerStateMachine machine) {
		if (machine.player == null) {
			String msg = "getPlayer, should not be here, check reason, use ijk by default";
			PlayerLog.debug(TAG, msg);
			Exception exception = new Exception(msg);
			exception.printStackTrace();
			machine.player = machine.ijkPlayer;
		}
		return machine.player;
	}

	/**
	 * Starts an asynchronous fetch of the song through the request pool chosen for it, and
	 * GetSongCallback posts the result back as EVENT_GET_SONG_COMPLETED. A null song or a missing
	 * pool posts that event at once with no result, which doGetSongResult treats as a failure and
	 * answers by returning to StartedState.
	 */
	private void doFetch(MusicType musicType, boolean preferCache, RemoteBaseSong requestSong) {
		if (requestSong == null) {
			PlayerLog.warn(TAG, "fail to fetch song, null song");
			sendMessage(EVENT_GET_SONG_COMPLETED, null);
			return;
		}
		PlayerLog.debug(TAG, "doFetch, preferCache: " + preferCache);
		if (!preferCache) {
			BaseRequestPool pool = AppUtils.getRequestPool(requestSong);
			if (pool != null) {
				pool.request(musicType, requestSong, new GetResInfo(requestSong, 1, pool.removeFlag, 4611686018427387903L, false, false, getSongCallback));
			} else {
				PlayerLog.warn(TAG, "doFetch, null poll or key");
				sendMessage(EVENT_GET_SONG_COMPLETED, null);
				return;
			}
		} else {
			BaseRequestPool pool = AppUtils.getRequestPool(requestSong);
			if (pool != null) {
				pool.request(musicType, requestSong, new GetResInfo(requestSong, 1, pool.removeFlag, 4611686018427387903L, false, false, getSongCallback));
			} else {
				PlayerLog.warn(TAG, "doFetch, null poll or key");
				sendMessage(EVENT_GET_SONG_COMPLETED, null);
				return;
			}
		}

		// Armed only once a request is out. The timeout ends the wait after 24 s; the heartbeat is
		// first due after 9 s and re-arms itself every 9 s until GetSongState removes it.
		sendMessageDelayed(24000L, EVENT_GET_SONG_TIMEOUT);
		sendMessageDelayed(9000L, EVENT_GET_SONG_HEARTBEAT);
	}

	/**
	 * Runs on the handler thread in GetSongState and picks the next state through
	 * handler.destState. With no result it goes to StartedState, and with a stale one it stays.
	 * With no song it reports an error and goes to StartedState. A play URL that the player
	 * accepts leads to WaitPrepareState, and one it refuses reports an error and leads to
	 * IdleState. No play URL reports an error unless the request is soft-set, then goes to
	 * StartedState for the listed codes or to IdleState for the rest.
	 */
	private void doGetSongResult(CommonResult result) {
		if (result == null) {
			PlayerLog.warn(TAG, "GetSongResult is null");
			handler.destState = startedState;
			return;
		}

		RemoteBaseSong song = (RemoteBaseSong) result.getFirstResult();
		// A newer setSong may have replaced requestSong while this fetch was in flight. A stale
		// result, found or failed, is ignored, and the state stays put.
		RemoteBaseSong asked = song != null ? song : (RemoteBaseSong) result.getKey();
		if (asked != null && !asked.getId().equals(requestSong.getId())) {
			PlayerLog.warn(TAG, "ignore old get song result, request id: " + requestSong.getId() + ", song result id: " + asked.getId());
			return;
		}

		// Stored before the null check, so a failed fetch leaves currentSong null;
		// PlayingState.enter treats that as an error.
		currentSong = song;
		if (currentSong == null) {
			// 获取失败，尝试次数到达上限
			CommonResultCode errorCode = result.getCode();
			PlayerLog.warn(TAG, "get RemoteBaseSong result is null, code - " + errorCode);
			notifyError(this, CommonResultCode.PLAYER_SET_SONG_FAIL.ordinal(), errorCode.ordinal(), new PlayErrorInfo(CommonResultCode.PLAYER_SET_SONG_FAIL.ordinal(), errorCode.ordinal(),
					"failed to get play url after re-try"));
			handler.destState = startedState;
			return;
		}

		if (PlayerLog.debugPlay) {
			PlayerLog.debug(TAG, "get RemoteBaseSong result, mGetSong: " + currentSong);
		}

		MusicPlayerHelper.getInstance().getCurrentSong();
		if (!TextUtils.isEmpty(currentSong.getPlayUrl())) {
			boolean songSet = false;
			// A new song is always set on the media player, whatever player was selected before.
			player = mediaPlayer;
			songSet = safeSetSong(getPlayer(this), currentSong);
			if (songSet) {
				// 数据设置成功
				setSongRetry.retryCount = 0;
				setSongRetry.nextRetry();
				// WaitPrepareState arms a 20 s timeout on entry and waits for EVENT_SONG_PREPARED.
				handler.destState = waitPrepareState;
			} else {
				notifyError(this, CommonResultCode.PLAYER_SET_SONG_FAIL.ordinal(), CommonResultCode.ERROR_UNSPECIFIED.ordinal(), new PlayErrorInfo(CommonResultCode.PLAYER_SET_SONG_FAIL.ordinal(),
						CommonResultCode.ERROR_UNSPECIFIED.ordinal(), ""));
				PlayerLog.debug(TAG, "fail to set song!");
				handler.destState = idleState;
			}
			return;
		} else {
			PlayerLog.warn(TAG, "set song error, error code: " + currentSong.getErrorCode());

			// 如果不是软设置，认为是错误了
			if (!requestSong.isSoftSet()) {
				int playErrorCode = CommonResultCode.fromServerCode(currentSong.getErrorCode()).ordinal();
				PlayerLog.debug(TAG, "fail to set song, playErrorCode: " + playErrorCode);

				// 通知错误
				notifyError(this, CommonResultCode.PLAYER_SET_SONG_FAIL.ordinal(), playErrorCode, new PlayErrorInfo(CommonResultCode.PLAYER_SET_SONG_FAIL.ordinal(), playErrorCode, currentSong
						.getErrorMsg()));
				// These codes end in StartedState; every other code, and every soft-set request,
				// ends in IdleState.
				if (playErrorCode == CommonResultCode.ERROR_AUDIO_BOOK_NEED_PAY.ordinal() || playErrorCode == CommonResultCode.ERROR_AUDIO_BOOK_NEED_PAY_ORI.ordinal()
						|| playErrorCode == CommonResultCode.PLAYER_PLAY_LOCAL_FILE_NEED_VIP.ordinal() || playErrorCode == CommonResultCode.PLAYER_PLAY_NEED_PAY_MONTHLY.ordinal()
						|| playErrorCode == CommonResultCode.ERROR_LOCAL_FILE_USE_ONLINE_SOURCE.ordinal() || playErrorCode == CommonResultCode.ERROR_COPYRIGHT_ERROR_FROM_AT_TO_WS.ordinal()
						|| playErrorCode == CommonResultCode.PLAYER_PLAY_LOCAL_SERVER_TIME_NOT_MATCH.ordinal()) {
					handler.destState = startedState;
					return;
				}
			}

			// 播放失败
			PlayerLog.debug(TAG, "fail to set song!");
			handler.destState = idleState;
		}
	}

	/**
	 * Merges only meaningful values into playingInfo and pushes the whole snapshot to the service;
	 * an empty path and zero or negative numbers mean "unchanged". For example, ("", -1, -1, 45,
	 * -1, -1) updates only the cache percent to 45 and sends a notice. ("", 0, 0, 0, 0, 1) stores
	 * the try-play flag but sends nothing, because that flag alone never sets needNotify.
	 */
	public final void notifyPlayingInfo(String filePath, long duration, long position, int cachePercent, long buffer, int isFromTryPlayList) {
		boolean needNotify = false;
		if (!TextUtils.isEmpty(filePath)) {
			playingInfo.setFilePath(filePath);
			needNotify = true;
		}

		if (duration > 0) {
			playingInfo.setDuration(duration);
			needNotify = true;
		}

		if (position > 0) {
			playingInfo.setPosition(position);
			needNotify = true;
		}

		if (cachePercent > 0) {
			playingInfo.setCachePercent(cachePercent);
			needNotify = true;
		}
		if (buffer > 0) {
			playingInfo.setBuffer(buffer);
			needNotify = true;
		}
		// Unlike the fields above, 0 is accepted here; -1 leaves the flag unchanged.
		if (isFromTryPlayList >= 0) {
			playingInfo.setTryPlayUrl(isFromTryPlayList);
		}

		if (needNotify) {
			VivoPlayerService service = null;
			if (serviceRef != null && (service = serviceRef.get()) != null) {
				try {
					// The first notice and then every fifth one are logged; the counter rises with
					// every notice.
					if (notifyCounter % 5 == 0) {
						PlayerLog.verbose(TAG, "notifyPlayingInfo, mPlayingInfo: " + playingInfo);
					}
					notifyCounter++;
					service.onPlayingInfo(musicType, playingInfo);
				} catch (Exception e) {
					PlayerLog.error(TAG, "notifyPlayingInfo: ignore, " + e);
				}

			}
		}
	}

	/**
	 * Sends an error to each registered remote callback under the machine's current musicType.
	 * Each call is wrapped on its own, so one failing callback does not stop the rest. It never
	 * changes state; callers set handler.destState themselves.
	 */
	public static void notifyError(MediaPlayerStateMachine machine, int errorCode, int errorDetailCode, PlayErrorInfo playErrorInfo) {

		// 通知上层
		VivoPlayerService service = null;
		if (machine.serviceRef != null && (service = machine.serviceRef.get()) != null) {
			MusicType connectKey = machine.musicType;
			for (RemotePlayerCallback c : service.remoteCallbacks.keySet()) {
				try {
					c.onError(connectKey, errorCode, errorDetailCode, playErrorInfo);
				} catch (Exception e) {
					PlayerLog.errorWithThrowable(SERVICE_TAG, "notifyError, c - " + c, e);
				}
			}
		}
	}

	/**
	 * Same fan-out as notifyError, for the playing event. callFrom is passed through unchanged:
	 * PlayingState uses 1 for EVENT_RESUME_SONG, for code 22 and for a play while already playing,
	 * and 0 otherwise.
	 */
	public static void notifyPlaying(MediaPlayerStateMachine machine, int callFrom) {
		VivoPlayerService service = null;
		if (machine.serviceRef != null && (service = machine.serviceRef.get()) != null) {
			MusicType connectKey = machine.musicType;
			for (RemotePlayerCallback c : service.remoteCallbacks.keySet()) {
				try {
					c.onPlaying(connectKey, callFrom);
				} catch (Exception e) {
					PlayerLog.errorWithThrowable(SERVICE_TAG, "notifyPlaying, c - " + c, e);
				}
			}
		}
	}

	/**
	 * Can be called from any thread. It drops queued play, pause, resume and seek messages so that
	 * an older request cannot run after this pause, then posts EVENT_PAUSE_SONG with arg1 = 1 when
	 * isFirstPrepare is set, which makes PlayingState pause without its fade-out. The EventBus
	 * post happens at once, before the machine acts, and carries the machine's musicType rather
	 * than the argument.
	 */
	public final void pauseSong(MusicType musicType, boolean isFirstPrepare) {
		clearPlayMessages();
		// Cleared because the queued seek is removed below; a leftover flag would keep
		// PlayingState.enter from starting playback.
		seekPending = false;
		removeMessages(EVENT_SEEK_TO);
		removeDeferredMessages(EVENT_SEEK_TO);

		sendMessage(musicType, EVENT_PAUSE_SONG, isFirstPrepare ? 1 : 0, 0);
		EventBus.getDefault().post(new PauseUseCase.PauseResponseValue(this.musicType));
	}

	/**
	 * Posts EVENT_RESUME_SONG only when PausedState is current at call time, and EVENT_PLAY_SONG
	 * otherwise, both with the given musicType. Older queued play, pause and resume messages are
	 * removed first, so the last call wins.
	 */
	public final void resumeSong(MusicType musicType) {
		boolean inPausedState = getCurrentState() == pausedState;

		clearPlayMessages();
		sendMessage(!inPausedState ? EVENT_PLAY_SONG : EVENT_RESUME_SONG, musicType);
		EventBus.getDefault().post(new PlayUseCase.PlayResponseValue(this.musicType));
	}

	/**
	 * Removes these messages from both the live queue and the deferred list; clearing only one
	 * would let a deferred request replay after the next transition.
	 */
	public final void clearPlayMessages() {
		removeMessages(EVENT_PLAY_SONG);
		removeDeferredMessages(EVENT_PLAY_SONG);
		removeMessages(EVENT_PAUSE_SONG);
		removeDeferredMessages(EVENT_PAUSE_SONG);
		removeMessages(EVENT_RESUME_SONG);
		removeDeferredMessages(EVENT_RESUME_SONG);
	}

	/**
	 * Sets seekPending and the recorded position on the caller's thread at once, so a PlayingState
	 * entry that runs before the seek message does not start playback. Older seeks and pending
	 * position and cache notices are dropped so they cannot report a position from before the
	 * seek. SeekState then performs the seek.
	 */
	public final void seekTo(long msec) {
		PlayerLog.debug(TAG, "seekTo, msec: " + msec + ", remove old seek to event and notify play position event");
		seekPending = true;
		playingInfo.setPosition(msec);

		removeMessages(EVENT_SEEK_TO);
		removeDeferredMessages(EVENT_SEEK_TO);
		removeMessages(EVENT_NOTIFY_PLAY_POSITION);
		removeDeferredMessages(EVENT_NOTIFY_PLAY_POSITION);
		removeMessages(EVENT_NOTIFY_CACHE_PERCENT);
		removeDeferredMessages(EVENT_NOTIFY_CACHE_PERCENT);
		sendMessage(EVENT_SEEK_TO, msec);
	}

	/**
	 * Resets the seek flag and the position, drops every queued request that belongs to the
	 * previous song (earlier setSong calls included), and posts the song and its type as one
	 * EVENT_SET_SONG. Anything posted after this call survives, such as the seekTo and resumeSong
	 * used to reload a song.
	 */
	public final void setSong(RemoteBaseSong song, MusicType musicType) {
		seekPending = false;
		playingInfo.setPosition(0);
		removeMessages(EVENT_SET_SONG);
		removeDeferredMessages(EVENT_SET_SONG);
		removeMessages(EVENT_SEEK_TO);
		removeDeferredMessages(EVENT_SEEK_TO);
		removeMessages(EVENT_NOTIFY_PLAY_POSITION);
		removeDeferredMessages(EVENT_NOTIFY_PLAY_POSITION);
		clearPlayMessages();
		sendMessage(EVENT_SET_SONG, new SongAndType(song, musicType));
	}

	// 状态定义
	// DefaultState
	public final class DefaultState extends AppContextProvider {

		/**
		 * Catches every message that no other state takes and always returns true. Song and
		 * playback requests are deferred so that the state reached after the next transition sees
		 * them. EVENT_RESUME_SONG is rewritten to EVENT_PLAY_SONG first, so the state reached next
		 * treats it as a plain play.
		 */
		@Override
		public boolean processMessage(Message msg) {
			switch (msg.what) {
			case EVENT_SET_SONG:
			case EVENT_PAUSE_SONG:
			case EVENT_PLAY_SONG:
			case EVENT_SEEK_TO: {
				deferMessage(msg);
				break;
			}
			case EVENT_RESUME_SONG:
				PlayerLog.debug(TAG, "Receive in MediaPlayerStateDefault state: EVENT_RESUME_SONG!");
				msg.what = EVENT_PLAY_SONG;
				deferMessage(msg);
				break;
			case EVENT_NOTIFY_CACHE_PERCENT: {
				// Cache percent values above 10000 are not reported.
				if (getPlayer(MediaPlayerStateMachine.this) != null && getPlayer(MediaPlayerStateMachine.this).getCachePercent() <= 10000) {
					notifyPlayingInfo("", -1, -1, getPlayer(MediaPlayerStateMachine.this).getCachePercent(), -1, -1);
				} else {
					PlayerLog.warn(TAG, "null music player, ignore");
				}
				break;
			}
			case EVENT_RE_CREATE_PLAYER:
				PlayerLog.debug(TAG, "Receive in MediaPlayerStateDefault state: EVENT_RE_CREATE_PLAYER!");
				// Going to IdleState lets IdleState.enter create a new media player if the current
				// one has been released.
				handler.destState = idleState;
				break;
			case EVENT_SEEK_DONE:
				PlayerLog.debug(TAG, "Receive in MediaPlayerStateDefault state: EVENT_SEEK_DONE!");

				// Handles a seek-done in states without their own handler for it, such as
				// PreparedState.
				seekPending = false;
				// A soft-set song is moved to PausedState after the seek instead of staying where
				// it was.
				if (requestSong != null && requestSong.isSoftSet()) { // 如果是软设置歌曲的情况
					PlayerLog.debug(TAG, "seek done, but soft set, just pause");
					handler.destState = pausedState;
				}
				EventBus.getDefault().post(new SeekDoneUseCase.SeekDoneResponseValue());
				break;
			default:
				break;
			}
			return true;
		}

		@Override
		public void enter() {

		}
	}

	// 无资源状态，无对象使用或者被释放
	public final class IdleState extends AppContextProvider {
		/**
		 * Only a new song leaves idle: it is deferred and replayed in StartedState, which does the
		 * work. Any other message returns false and goes to DefaultState.
		 */
		@Override
		public boolean processMessage(Message msg) {
			switch (msg.what) {
			case EVENT_SET_SONG:
				PlayerLog.debug(TAG, "Receive in MediaPlayerStateIdle state: EVENT_SET_SONG!");
				deferMessage(msg);
				handler.destState = startedState;
				return true;
			default:
				return false;
			}
		}

		@Override
		public void enter() {
			// Creates the media player only when none exists, as at first start or after
			// ErrorState released it. Its completion, prepared, error and seek-complete listeners
			// are each bound to this machine.
			if (mediaPlayer == null) {
				if (mediaPlayer != null) {
					PlayerLog.debug(TAG, "release Player");
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayerImpl();
				mediaPlayer.setOnCompletionListener(new PlayerEventListener(MediaPlayerStateMachine.this));
				mediaPlayer.setOnPreparedListener(new PlayerEventListener(MediaPlayerStateMachine.this));
				mediaPlayer.setOnErrorListener(new PlayerEventListener(MediaPlayerStateMachine.this));
				mediaPlayer.setOnSeekCompleteListener(new PlayerEventListener(MediaPlayerStateMachine.this));
				PlayerLog.debug(TAG, "setupMediaPlayer end, mMediaPlayer: " + mediaPlayer);
			}
		}
	}

	// 已经开始，无具体播放动作
	public final class StartedState extends AppContextProvider {

		@Override
		public boolean processMessage(Message msg) {
			switch (msg.what) {
			case EVENT_SET_SONG: {
				PlayerLog.debug(TAG, "Receive in MediaPlayerStateStarted state: EVENT_SET_SONG!");
				if (player != null) {
					player.pause();
				}
				volumeFadeOutRetry.retryCount = 0;
				volumeFadeInRetry.retryCount = 0;
				SongAndType songAndType = (SongAndType) msg.obj;
				if (songAndType != null) {
					requestSong = songAndType.song;
					musicType = songAndType.musicType;
					handler.destState = getSongState;
				} else {
					PlayerLog.warn(TAG, "EVENT_SET_SONG: null songAndType!");
				}
				return true;
			}
			// Both push-SDK messages restart the fetch for the stored requestSong; the state
			// message also cancels the pending timeout so the fetch is not started a second time.
			case EVENT_BIND_PUSH_SDK_TIMEOUT: {
				PlayerLog.debug(TAG, "Receive in MediaPlayerStateStarted state: EVENT_BIND_PUSH_SDK_TIMEOUT");
				handler.destState = getSongState;
				return true;
			}
			case EVENT_BIND_PUSH_SDK_STATE: {
				removeMessages(EVENT_BIND_PUSH_SDK_TIMEOUT);
				boolean isLoginSuccess = (Boolean) msg.obj;
				PlayerLog.debug(TAG, "Receive in MediaPlayerStateStarted state: EVENT_BIND_PUSH_SDK_STATE, success: " + isLoginSuccess);
				handler.destState = getSongState;
				return true;
			}
			// Reloads currentSong at its last position and leaves it paused. The position is read
			// first because setSong zeroes it. setSong and pauseSong both clear queued seeks, so
			// seekTo has to be posted last or it would be dropped. isFirstPrepare makes the pause
			// skip its fade. PausedState defers this message here when the media player is in use.
			case EVENT_SET_IJK_OPTION_INFO: {
				PlayerLog.debug(TAG, "Receive in MediaPlayerStateStarted state: EVENT_SET_IJK_OPTION_INFO!");
				long position = playingInfo.getPosition();
				setSong(currentSong, musicType);
				pauseSong(musicType, true);
				seekTo(position);
				return true;
			}
			default:
				return false;
			}
		}

		@Override
		public void enter() {
			preferCache = true;
		}
	}

	// 播放出错时的公共处理
	public final class PlayErrorState extends AppContextProvider {

		/**
		 * Shared error handler for WaitPrepareState and, through SeekState, for PreparedState and
		 * PlayingState; PausedState handles this message itself. It picks a detail code from the
		 * error pair, the URL and msg.obj, sends the error, and always moves to ErrorState, which
		 * releases the player.
		 */
		@Override
		public boolean processMessage(Message msg) {
			switch (msg.what) {
			case EVENT_PLAYER_PLAY_ERROR: {
				PlayerLog.debug(TAG, "StateMachine: Receive Event EVENT_PLAYER_PLAY_ERROR");
				int error = msg.arg1;
				int extra = msg.arg2;
				PlayerLog.warn(TAG, "processMessage: error - " + error + ", extra - " + extra);
				CommonResultCode detailCode = CommonResultCode.ERROR_UNSPECIFIED;
				String playUrl = currentSong == null ? "" : currentSong.getPlayUrl();
				String detailMsg = "MediaPlayer play error, error: " + error + ", extra: " + extra + ", player type: " + msg.obj + ", playUrl: " + playUrl;
				// Checks run in order and the first match wins: the special error value, then the
				// URL marker, then the suffix test, then the numeric code pairs.
				if (-99998 == error) {
					// 本地文件不存在
					detailCode = CommonResultCode.SET_DATA_SOURCE_FILE_NOT_EXIST;
					detailMsg = "EXCLUDE: set external file not exist: error: " + msg.arg1 + ", extra: " + msg.arg2 + ", playUrl: " + playUrl;
				} else if (AppUtils.isNotEmpty(playUrl) && playUrl.contains("mqms")) {
					detailCode = CommonResultCode.ERROR_FILE_MAYBE_ENCRYPTED;
					detailMsg = "EXCLUDE: file maybe encrypted : error: " + msg.arg1 + ", extra: " + msg.arg2 + ", playUrl: " + playUrl;
				} else {
					// 本地文件判断是否是非法文件
					boolean notAudioFile = false;

					// The suffix test applies only to URLs under external storage. A path there
					// ending in ".MP3" is lowercased and matches "mp3"; one ending in ".txt"
					// matches nothing and is reported as not audio.
					if (AppUtils.isNotEmpty(playUrl) && playUrl.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
						boolean isAudioFile = false;
						if (AppUtils.isNotEmpty(playUrl)) {
							for (int i = 0; i < SUPPORTED_AUDIO_SUFFIXES.size(); i++) {
								isAudioFile = playUrl.toLowerCase().endsWith(SUPPORTED_AUDIO_SUFFIXES.get(i));
								if (isAudioFile) {
									break;
								}
							}
						}
						if (!isAudioFile) {
							detailCode = CommonResultCode.ERROR_CHECK_IF_IS_AUDIO_FILE;
							detailMsg = "EXCLUDE: check if is audio file : error: " + msg.arg1 + ", extra: " + msg.arg2 + ", playUrl: " + playUrl;
							notAudioFile = true;
						}
					}

					if (!notAudioFile) {
						// && binds tighter than ||, so this is four alternatives: error -1007;
						// extra -1010; obj 1 with error -10001 and extra -22; or obj 1 with extra
						// -10010. msg.obj is unboxed as an Integer here.
						if (error == -1007 || extra == -1010 || ((Integer) msg.obj) == 1 && error == -10001 && extra == -22 || ((Integer) msg.obj) == 1 && extra == -10010) {
							detailCode = CommonResultCode.ERROR_PLAY_FILE_NOT_SUPPORTED;
							detailMsg = "EXCLUDE: format not supported, " + (currentSong != null ? currentSong.getPlayUrl() : "");
						} else if (error == -10000 && extra == -5) {
							detailCode = CommonResultCode.PLAY_FAILED_RETRY_CURRENT_SONG;
						} else {
							// Any other error while the media player is selected gets
							// MEDIA_PLAY_ERROR_TRY_IJK_PLAYER; otherwise ERROR_UNSPECIFIED stays.
							if (player instanceof MediaPlayerImpl) {
								detailCode = CommonResultCode.MEDIA_PLAY_ERROR_TRY_IJK_PLAYER;
							}
						}

					}
				}

				detailMsg += ", mGetSong: " + currentSong;

				notifyError(MediaPlayerStateMachine.this, CommonResultCode.PLAYER_PLAY_SONG_FAIL.ordinal(), detailCode.ordinal(), new PlayErrorInfo(CommonResultCode.PLAYER_PLAY_SONG_FAIL.ordinal(), detailCode.ordinal(),
						detailMsg));
				handler.destState = errorState;
				return true;
			}
			default:
				return false;
			}
		}

		@Override
		public void enter() {

		}
	}

	// MediaPlayer开始获取歌曲并设置
	public final class GetSongState extends AppContextProvider {

		@Override
		public boolean processMessage(Message msg) {
			switch (msg.what) {
			case EVENT_GET_SONG_COMPLETED: {
				CommonResult result = (CommonResult) msg.obj;
				doGetSongResult(result);
				return true;
			}
			case EVENT_SET_SONG:
				PlayerLog.debug(TAG, "Receive in MediaPlayerStateGetSong state: EVENT_SET_SONG!");
				deferMessage(msg);
				handler.destState = startedState;
				return true;
			// The timeout gives up without an error notice and returns to StartedState, where the
			// next setSong starts over.
			case EVENT_GET_SONG_TIMEOUT: {
				removeMessages(EVENT_GET_SONG_HEARTBEAT);
				PlayerLog.debug(TAG, "Receive in MediaPlayerStateGetSong state: EVENT_GET_SONG_TIMEOUT!");
				handler.destState = startedState;
				return true;
			}
			// The heartbeat only re-arms itself, every 9 s, until the timeout or exit removes it.
			case EVENT_GET_SONG_HEARTBEAT: {
				sendMessageDelayed(9000L, EVENT_GET_SONG_HEARTBEAT);
				return true;
			}
			default:
				return false;
			}
		}

		@Override
		public void enter() {
			removeMessages(EVENT_GET_SONG_TIMEOUT);
			removeMessages(EVENT_GET_SONG_HEARTBEAT);
			currentSong = null;

			RemoteBaseSong song = requestSong;
			if (song instanceof LocalSong) {
				doFetch(musicType, preferCache, song);
			} else {
				handler.destState = startedState;
				PlayerLog.warn(TAG, "null mRequestSong, check reason");
			}
		}

		@Override
		public void exit() {
			removeMessages(EVENT_GET_SONG_TIMEOUT);
			removeMessages(EVENT_GET_SONG_HEARTBEAT);
		}
	}

	// MediaPlayer开始设置，等待准备好
	public final class WaitPrepareState extends AppContextProvider {
		@Override
		public boolean processMessage(Message msg) {
			switch (msg.what) {
			case EVENT_PREPARE_TIMEOUT: {
				PlayerLog.debug(TAG, "Receive in MediaPlayerStateWaitPrepare state: EVENT_PREPARE_TIMEOUT!");
				PlayerLog.debug(TAG, "processMessage: Set song fail, no more retry.");
				// 更新 ui
				notifyError(MediaPlayerStateMachine.this, CommonResultCode.PLAYER_PLAY_NO_ENOUGH_STREAM.ordinal(), CommonResultCode.PLAYER_PLAY_NO_ENOUGH_STREAM.ordinal(), new PlayErrorInfo(
						CommonResultCode.PLAYER_PLAY_NO_ENOUGH_STREAM.ordinal(), CommonResultCode.PLAYER_PLAY_NO_ENOUGH_STREAM.ordinal(), "set song for prepared timeout"));

				if (player != null) {
					player.pause();
				}
				handler.destState = idleState;
				return true;
			}
			case EVENT_SONG_PREPARED: {
				if (PlayerLog.debugPlay) {
					PlayerLog.debug(TAG, "Receive in MediaPlayerStateWaitPrepare state: EVENT_SONG_PREPARED!");
				}
				handler.destState = preparedState;
				return true;
			}
			case EVENT_SET_SONG:
				if (PlayerLog.debugPlay) {
					PlayerLog.debug(TAG, "Receive in MediaPlayerStateWaitPrepare state: EVENT_SET_SONG!");
				}
				deferMessage(msg);
				handler.destState = startedState;
				return true;
			default:
				return false;
			}
		}

		@Override
		public void enter() {
			if (PlayerLog.debugPlay) {
				PlayerLog.debug(TAG, "StateMachine: MediaPlayerStateWaitPrepare: enter");
			}
			removeMessages(EVENT_PREPARE_TIMEOUT);
			sendMessageDelayed(20 * 1000L, EVENT_PREPARE_TIMEOUT);
		}

		@Override
		public void exit() {
			removeMessages(EVENT_PREPARE_TIMEOUT);
		}
	}

	// MediaPlayer准备好
	public final class PreparedState extends AppContextProvider {
		@Override
		public boolean processMessage(Message msg) {
			switch (msg.what) {
			case EVENT_SET_SONG:
				PlayerLog.debug(TAG, "Receive in MediaPlayerStatePrepared state: EVENT_SET_SONG!");
				if (player != null) {
					player.stop();
				}
				deferMessage(msg);
				handler.destState = pausedState;
				return true;
			case EVENT_RESUME_SONG:
				// resumeSong() picks RESUME from the state it reads on the caller's thread; by the
				// time it comes the new song may already be prepared. DefaultState would defer it as
				// a play that no transition replays here, so it is taken as that play now.
				msg.what = EVENT_PLAY_SONG;
				handler.destState = playingState;
				return true;
			case EVENT_PLAY_SONG:
				handler.destState = playingState;
				return true;
			case EVENT_PAUSE_SONG:
				// Flagged so that PausedState.enter reports this as a pause before playback.
				pausedWhenPrepared = true;
				handler.destState = pausedState;
				return true;

			default:
				return false;
			}
		}

		@Override
		public void enter() {
			if (PlayerLog.debugPlay) {
				PlayerLog.debug(TAG, "StateMachine: MediaPlayerStatePrepared: enter");
			}
			VivoPlayerService service = null;
			if (serviceRef != null && (service = serviceRef.get()) != null) {
				MusicType connectKey = musicType;
				for (RemotePlayerCallback c : service.remoteCallbacks.keySet()) {
					try {
						c.onPrepared(connectKey);
					} catch (Exception e) {
						PlayerLog.errorWithThrowable(SERVICE_TAG, "notifyPrepared, c - " + c, e);
					}
				}
			}
			long duration = getPlayer(MediaPlayerStateMachine.this).getDuration();
			long curPosition = getPlayer(MediaPlayerStateMachine.this).getCurrentPosition();
			int curPercent = getPlayer(MediaPlayerStateMachine.this).getCachePercent();
			long buffer = getPlayer(MediaPlayerStateMachine.this).getBuffer();
			getPlayer(MediaPlayerStateMachine.this).getAudioSessionId();
			notifyPlayingInfo("", duration, curPosition, curPercent, buffer, -1);
		}

		@Override
		public void exit() {

		}

	}

	// MediaPlayer开始播放了
	public final class PlayingState extends AppContextProvider {

		/**
		 * Rolling window of the last 30 music-active checks, refilled with true on each entry so
		 * that a fresh start is not judged by earlier samples.
		 */
		private final Queue<Boolean> musicActiveHistory = new LinkedList<Boolean>();

		/**
		 * Uptime of the latest entry, and the run of completions that came within 500 ms of an
		 * entry. The count is kept across exits, so it spans consecutive songs.
		 */
		private long lastEnterTime = 0;
		private int quickCompleteCount = 0;

		@Override
		public boolean processMessage(Message msg) {
			switch (msg.what) {
			case EVENT_CHECK_POINT: {
				// Dropping the oldest sample before adding the newest keeps the window at 30
				// samples. After ten checks in a row find music inactive, the count reaches 10:
				// the error is sent, the player is stopped and the machine goes idle. With nine or
				// fewer inactive samples among the last 30, the check re-arms for another second.
				musicActiveHistory.poll();
				boolean isMusicAlive = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isMusicActive();
				if (!isMusicAlive) {
					PlayerLog.debug(TAG, "checkPoint, isMusicAlive - " + isMusicAlive);
				}
				musicActiveHistory.offer(isMusicAlive);
				int musicNotActiveCount = 0;
				Iterator<Boolean> iterator = musicActiveHistory.iterator();
				while (iterator.hasNext()) {
					if (!iterator.next()) {
						musicNotActiveCount++;
						if (musicNotActiveCount % 3 == 0) {
							AppContextHolder.getInstance();
							new PlayErrorInfo(CommonResultCode.ERROR_MUSIC_STREAM_NOT_ACTIVE.ordinal(), CommonResultCode.ERROR_MUSIC_STREAM_NOT_ACTIVE.ordinal(),
									"EXCLUDE: music stream is not active");
						}
					}
				}
				if (musicNotActiveCount < 10) {
					sendMessageDelayed(MSG_WHAT_EVENT_CHECK_POINT_INTERVAL, EVENT_CHECK_POINT);
				} else {
					notifyError(MediaPlayerStateMachine.this, CommonResultCode.PLAYER_PLAY_NO_ENOUGH_STREAM.ordinal(), CommonResultCode.PLAYER_PLAY_NO_ENOUGH_STREAM.ordinal(), new PlayErrorInfo(
							CommonResultCode.PLAYER_PLAY_NO_ENOUGH_STREAM.ordinal(), CommonResultCode.PLAYER_PLAY_NO_ENOUGH_STREAM.ordinal(), "failed to check alive, return back to idle"));
					getPlayer(MediaPlayerStateMachine.this).stop();
					handler.destState = idleState;
				}
				return true;
			}
			case EVENT_SONG_COMPLETE: {
				PlayerLog.debug(TAG, "Receive in MediaPlayerStatePlaying state: EVENT_SONG_COMPLETE!");
				removeMessages(EVENT_NOTIFY_PLAY_POSITION);
				removeDeferredMessages(EVENT_NOTIFY_PLAY_POSITION);
				removeMessages(EVENT_NOTIFY_CACHE_PERCENT);
				removeDeferredMessages(EVENT_NOTIFY_CACHE_PERCENT);
				// 进入播放后很快就播放完成，连续多次视为出错
				if (SystemClock.uptimeMillis() - lastEnterTime < 500) {
					PlayerLog.warn(TAG, "Complete too soon, record it.");
					quickCompleteCount++;
				} else {
					quickCompleteCount = 0;
				}
				if (quickCompleteCount > 3) {
					PlayerLog.warn(TAG, "Too much quick complete, report as error");
					notifyError(MediaPlayerStateMachine.this, CommonResultCode.MEDIA_PLAYER_COMPLETE_TOO_QUICK.ordinal(), CommonResultCode.ERROR_UNSPECIFIED.ordinal(), new PlayErrorInfo(
							CommonResultCode.MEDIA_PLAYER_COMPLETE_TOO_QUICK.ordinal(), CommonResultCode.ERROR_UNSPECIFIED.ordinal(), "EXCLUDE: Too much quick complete, report as error"));
					handler.destState = errorState;
					quickCompleteCount = 0;
				} else {
					// A normal completion returns to StartedState. It forces a final notice whose
					// position is the larger of duration and current position, so progress reads
					// as finished, then calls onCompletion on each callback.
					handler.destState = startedState;
					playingInfo.setForceNotify(true);
					notifyPlayingInfo("", 0, Math.max(getPlayer(MediaPlayerStateMachine.this).getDuration(), getPlayer(MediaPlayerStateMachine.this).getCurrentPosition()),
							getPlayer(MediaPlayerStateMachine.this).getCachePercent(), getPlayer(MediaPlayerStateMachine.this).getBuffer(), -1);
					VivoPlayerService service = null;
					if (serviceRef != null && (service = serviceRef.get()) != null) {
						MusicType connectKey = musicType;
						for (RemotePlayerCallback c : service.remoteCallbacks.keySet()) {
							try {
								c.onCompletion(connectKey, 0);
							} catch (Exception e) {
								PlayerLog.errorWithThrowable(SERVICE_TAG, "notifyCompletion, c - " + c, e);
							}
						}
					}
				}
				return true;
			}
			// Code 23 pauses at once with the playing flag set, without a fade-out.
			case 23: {
				pausedWhenPlaying = true;
				handler.destState = pausedState;
				return true;
			}
			case EVENT_SOUND_EFFECT_FADE_IN: {
				scheduleVolumeRamp();
				return true;
			}
			// Without arg1 the pause fades out first. Each pass sets FADE_VOLUMES_25[24 -
			// retryCount] and re-posts the pause with the same obj after the policy's delay; the
			// re-posted message has arg1 0. Counts 0, 1 and 2 give 1.0, 0.92 and 0.88. When the
			// policy allows no more steps, the counter resets and the machine pauses only if obj
			// matches the current musicType.
			case EVENT_PAUSE_SONG:
				pausedWhenPlaying = true;
				volumeFadeInRetry.retryCount = 0;

				// 删除可能存在的淡入消息
				removeMessages(EVENT_RESUME_SONG);
				if (msg.arg1 != 0) {
					handler.destState = pausedState;
					return true;
				}
				// 删除淡入音量的事件
				removeMessages(EVENT_SOUND_EFFECT_FADE_IN);
				if (volumeFadeOutRetry.canRetry()) {
					int count = volumeFadeOutRetry.retryCount;
					float volumeValue = FADE_VOLUMES_25[25 - count - 1];
					getPlayer(MediaPlayerStateMachine.this).setVolume(volumeValue);
					volumeFadeOutRetry.nextRetry();
					long delay = volumeFadeOutRetry.getDelay();
					if (handler != null) {
						handler.sendMessageDelayed(Message.obtain(handler, EVENT_PAUSE_SONG, msg.obj), delay);
					}
				} else {
					PlayerLog.debug(TAG, "Receive in MediaPlayerStatePlaying state: EVENT_PAUSE_SONG!");
					volumeFadeOutRetry.retryCount = 0;
					MusicType musicType = (MusicType) msg.obj;
					if (musicType != null && musicType.equals(MediaPlayerStateMachine.this.musicType)) {
						handler.destState = pausedState;
					} else {
						PlayerLog.warn(TAG, "processMessage: wrong musicType - " + musicType);
					}
				}
				return true;
			case EVENT_PLAY_SONG:
				// When no fade-out is queued, this only restores full volume, since playback is
				// already running. A play that arrives during a fade-out cancels the queued pause
				// step, starts from silence if no fade-in is under way, and steps FADE_VOLUMES_25
				// upward by re-posting itself.
				PlayerLog.debug(TAG, "Receive in MediaPlayerStatePlaying state: EVENT_PLAY_SONG!");
				pausedWhenPlaying = false;
				notifyPlaying(MediaPlayerStateMachine.this, 1);

				if (handler == null || !handler.hasMessages(EVENT_PAUSE_SONG)) {
					PlayerLog.debug(TAG, "has no EVENT_PAUSE_SONG, ignore this msg, just restore volume");
					volumeFadeOutRetry.retryCount = 0;
					getPlayer(MediaPlayerStateMachine.this).setVolume(1.0f);
				} else {

					volumeFadeOutRetry.retryCount = 0;
					removeMessages(EVENT_PAUSE_SONG);

					int count = volumeFadeInRetry.retryCount;
					if (count == 0) {
						PlayerLog.debug(TAG, "play song when volume down");
						getPlayer(MediaPlayerStateMachine.this).setVolume(0.0f);
					}

					if (volumeFadeInRetry.canRetry()) {
						float volumeValue = FADE_VOLUMES_25[count];
						getPlayer(MediaPlayerStateMachine.this).setVolume(volumeValue);
						volumeFadeInRetry.nextRetry();
						long delay = volumeFadeInRetry.getDelay();
						if (handler != null) {
							handler.sendMessageDelayed(Message.obtain(handler, EVENT_PLAY_SONG, msg.obj), delay);
						}
					} else {
						volumeFadeInRetry.retryCount = 0;
					}
				}
				return true;
			case EVENT_SET_SONG: {
				// The new song goes through PausedState, which replays the deferred message and
				// continues to StartedState. The queued fade-out step is removed so that it cannot
				// act on the next song.
				if (PlayerLog.debugPlay) {
					PlayerLog.debug(TAG, "Receive in MediaPlayerStatePlaying state: EVENT_SET_SONG!");
				}
				if (player != null) {
					player.stop();
				}
				pausedWhenPlaying = false;
				removeMessages(EVENT_PAUSE_SONG);
				deferMessage(msg);
				handler.destState = pausedState;
				return true;
			}
			case EVENT_RESUME_SONG: {
				// Fade-in after a resume. PlayingState.enter sets the volume to 0 and posts this
				// message; each pass then raises the volume one FADE_VOLUMES_25 step and re-posts
				// itself until the policy ends, when the counter resets. Counts 0, 1 and 2 give 0,
				// 0.04 and 0.08.
				pausedWhenPlaying = false;

				volumeFadeOutRetry.retryCount = 0;

				int count = volumeFadeInRetry.retryCount;
				if (volumeFadeInRetry.canRetry()) {
					float volumeValue = FADE_VOLUMES_25[count];
					getPlayer(MediaPlayerStateMachine.this).setVolume(volumeValue);
					volumeFadeInRetry.nextRetry();
					long delay = volumeFadeInRetry.getDelay();
					if (handler != null) {
						handler.sendMessageDelayed(Message.obtain(handler, EVENT_RESUME_SONG, msg.obj), delay);
					}
				} else {
					volumeFadeInRetry.retryCount = 0;
				}
				return true;
			}
			case EVENT_SEEK_DONE: {
				PlayerLog.debug(TAG, "Receive in MediaPlayerStatePlaying state: EVENT_SEEK_DONE!, mSeekPending: " + seekPending);
				// Only a seek started by seekTo or SeekState resumes playback. A seek done
				// without a pending flag just notifies.
				if (seekPending) {
					seekPending = false;
					try {
						PlayerLog.debug(TAG, "doSeekDone");
						scheduleVolumeRamp();
						getPlayer(MediaPlayerStateMachine.this).start();
						System.currentTimeMillis();
						removeMessages(EVENT_NOTIFY_PLAY_POSITION);
						sendMessageDelayed(MSG_WHAT_EVENT_TIME_INTERVAL_TO_NOTIFY, EVENT_NOTIFY_PLAY_POSITION);

					} catch (Exception e) {
						PlayerLog.errorWithThrowable(TAG, "processMessage: ignore", e);
					}
				}
				// Posted on every seek-done here, whether or not playback was restarted.
				EventBus.getDefault().post(new SeekDoneUseCase.SeekDoneResponseValue());
				PlayerLog.debug(TAG, "send EVENT_NOTIFY_CACHE_PERCENT delayed message, mPlayingInfo: " + playingInfo);
				removeMessages(EVENT_NOTIFY_CACHE_PERCENT);
				// The cache percent is reported 1000 ms later by DefaultState's handler, since no
				// state on this path takes that message.
				sendMessageDelayed(MSG_WHAT_EVENT_TIME_INTERVAL_TO_NOTIFY * 5, EVENT_NOTIFY_CACHE_PERCENT);
				return true;
			}
			case EVENT_NOTIFY_PLAY_POSITION: {
				// Self-repeating 200 ms loop while playing; exit removes it, and seekTo removes it
				// so that no position from before the seek is reported.
				long position = getPlayer(MediaPlayerStateMachine.this).getCurrentPosition();
				notifyPlayingInfo("", 0, position, getPlayer(MediaPlayerStateMachine.this).getCachePercent(), getPlayer(MediaPlayerStateMachine.this).getBuffer(), -1);
				sendMessageDelayed(MSG_WHAT_EVENT_TIME_INTERVAL_TO_NOTIFY, EVENT_NOTIFY_PLAY_POSITION);
				return true;
			}
			case EVENT_SET_IJK_OPTION_INFO: {
				// With the media player the option is applied by reloading the song at the saved
				// position and resuming. The position is read before setSong, which zeroes it.
				// seekTo and resumeSong are posted after setSong because setSong drops queued
				// seeks and plays. Other players take the option directly.
				PlayerLog.debug(TAG, "doSetIjkOptionInfo, mAudioEffectVolumeFadeEnabled: false");
				audioEffectInfo = (AudioEffectInfo) msg.obj;
				if (player instanceof MediaPlayerImpl) {
					PlayerLog.debug(TAG, "MediaPlayer is playing when new option");
					long position = playingInfo.getPosition();
					setSong(currentSong, musicType);
					seekTo(position);
					resumeSong(musicType);
				} else {
					player.setIjkPlayerOption(audioEffectInfo.getCategory(), audioEffectInfo.getKey(), audioEffectInfo.getValue());

				}
				return true;
			}
			// Second half of the option fade: steps FADE_VOLUMES_13 upward (0, about 0.077, about
			// 0.154, and so on) by re-posting itself; when the policy ends, both option counters
			// reset.
			case EVENT_FADE_TO_NEW_IJK_OPTION_TWO: {
				if (ijkOptionFadeInRetry.canRetry()) {
					int count = ijkOptionFadeInRetry.retryCount;
					float volumeValue = FADE_VOLUMES_13[count];
					getPlayer(MediaPlayerStateMachine.this).setVolume(volumeValue);
					ijkOptionFadeInRetry.nextRetry();
					sendMessageDelayed(ijkOptionFadeInRetry.getDelay(), EVENT_FADE_TO_NEW_IJK_OPTION_TWO);
				} else {
					PlayerLog.debug(TAG, "Set ijk option volume fade in finish");
					ijkOptionFadeInRetry.retryCount = 0;
					ijkOptionFadeOutRetry.retryCount = 0;
				}
				return true;
			}
			// First half of the option fade: steps FADE_VOLUMES_13 downward from index 12 (1.0) by
			// re-posting itself. Once the policy stops, the stored option is applied, by reload
			// for the media player or directly otherwise, and the fade-in half starts.
			case EVENT_FADE_TO_NEW_IJK_OPTION: {
				if (ijkOptionFadeOutRetry.canRetry()) {
					int count = ijkOptionFadeOutRetry.retryCount;
					float volumeValue = FADE_VOLUMES_13[13 - count - 1];
					getPlayer(MediaPlayerStateMachine.this).setVolume(volumeValue);
					ijkOptionFadeOutRetry.nextRetry();
					sendMessageDelayed(ijkOptionFadeOutRetry.getDelay(), EVENT_FADE_TO_NEW_IJK_OPTION);
					return true;
				}
				PlayerLog.debug(TAG, "Set ijk option volume fade out finish, set option now and fade in!");
				if (player instanceof MediaPlayerImpl) {
					PlayerLog.debug(TAG, "MediaPlayer is playing when new option");
					long position = playingInfo.getPosition();
					setSong(currentSong, musicType);
					seekTo(position);
					resumeSong(musicType);
				} else {
					if (audioEffectInfo != null) {
						player.setIjkPlayerOption(audioEffectInfo.getCategory(), audioEffectInfo.getKey(), audioEffectInfo.getValue());
					}
				}
				sendMessage(EVENT_FADE_TO_NEW_IJK_OPTION_TWO);
				return true;
			}
			default:
				return false;
			}
		}

		/**
		 * Performs one fade-in step and posts EVENT_SOUND_EFFECT_FADE_IN to come back for the
		 * next, so the ramp runs across handler turns. When the policy ends, it resets the counter
		 * for the next fade. Seek completion and non-resume entries into PlayingState start it.
		 */
		public final void scheduleVolumeRamp() {
			int fadeInCount = volumeFadeInRetry.retryCount;
			if (volumeFadeInRetry.canRetry()) {
				float fadeInVolumeValue = FADE_VOLUMES_25[fadeInCount];
				getPlayer(MediaPlayerStateMachine.this).setVolume(fadeInVolumeValue);
				volumeFadeInRetry.nextRetry();

				sendMessageDelayed(volumeFadeInRetry.getDelay(), EVENT_SOUND_EFFECT_FADE_IN);
			} else {
				volumeFadeInRetry.retryCount = 0;
			}
		}

		@Override
		public void enter() {
			Message msg = handler == null ? null : handler.currentMessage;
			PlayerLog.debug(TAG, "StateMachine: MediaPlayerStatePlaying: enter, mSeekPending: " + seekPending);
			try {
				if (currentSong != null) {
					if (msg != null) {
						int callFrom = 0;
						switch (msg.what) {
						case EVENT_RESUME_SONG: {
							callFrom = 1;
							break;
						}
						// Code 22 and EVENT_RESUME_SONG report callFrom 1; everything else reports
						// 0.
						case 22: {
							callFrom = 1;
							break;
						}
						default: {
							callFrom = 0;
							break;
						}
						}
						notifyPlaying(MediaPlayerStateMachine.this, callFrom);
					}
					if (!seekPending) {
						if (msg != null) {
							if (msg.what == EVENT_RESUME_SONG) {
								removeMessages(EVENT_SOUND_EFFECT_FADE_IN);
								removeMessages(EVENT_FADE_TO_NEW_IJK_OPTION_TWO);
								getPlayer(MediaPlayerStateMachine.this).setVolume(0.0f);
								sendMessage(EVENT_RESUME_SONG);
							} else {
								scheduleVolumeRamp();
							}
						}
						getPlayer(MediaPlayerStateMachine.this).start();
						sendMessageDelayed(MSG_WHAT_EVENT_TIME_INTERVAL_TO_NOTIFY, EVENT_NOTIFY_PLAY_POSITION);
					}
				} else {
					PlayerLog.warn(TAG, "null mGetSong");

					notifyError(MediaPlayerStateMachine.this, CommonResultCode.PLAYER_PLAY_SONG_FAIL.ordinal(), CommonResultCode.ERROR_UNSPECIFIED.ordinal(), new PlayErrorInfo(CommonResultCode.PLAYER_PLAY_SONG_FAIL.ordinal(),
							CommonResultCode.ERROR_UNSPECIFIED.ordinal(), "get null song when enter playing state"));
					handler.destState = idleState;
				}
			} catch (Exception e) {
				PlayerLog.errorWithThrowable(TAG, "enter: fail to play music", e);
				handler.destState = errorState;
			}

			// 建立队列并检测
			musicActiveHistory.clear();
			for (int i = 0; i < 30; i++) {
				musicActiveHistory.offer(true);
			}
			sendMessageDelayed(MSG_WHAT_EVENT_CHECK_POINT_INTERVAL, EVENT_CHECK_POINT);
			lastEnterTime = SystemClock.uptimeMillis();
		}

		@Override
		public void exit() {
			removeMessages(EVENT_CHECK_POINT);
			removeMessages(EVENT_NOTIFY_PLAY_POSITION);
		}
	}

	// MediaPlayer暂停
	public final class PausedState extends AppContextProvider {

		@Override
		public boolean processMessage(Message msg) {
			switch (msg.what) {
			// Unlike in PlayingState, this is a single notice that does not re-arm itself.
			case EVENT_NOTIFY_PLAY_POSITION: {
				PlayerLog.debug(TAG, "Receive in MediaPlayerStatePaused state: EVENT_NOTIFY_PLAY_POSITION!");
				notifyPlayingInfo("", getPlayer(MediaPlayerStateMachine.this).getDuration(), getPlayer(MediaPlayerStateMachine.this).getCurrentPosition(), -1, -1, -1);
				return true;
			}
			case EVENT_RESUME_SONG: {
				MusicType resumeMusicType = (MusicType) msg.obj;
				if (resumeMusicType == null || !resumeMusicType.equals(musicType)) {
					PlayerLog.warn(TAG, "processMessage: wrong musicType - " + resumeMusicType);
				} else {
					handler.destState = playingState;
				}
				return true;
			}
			case 22: {
				handler.destState = playingState;
				return true;
			}
			case EVENT_PAUSE_SONG: {
				return true;
			}
			case EVENT_SEEK_DONE: {
				PlayerLog.debug(TAG, "Receive in MediaPlayerStatePaused state: EVENT_SEEK_DONE!");
				// Cleared so that a later PlayingState entry does not hold back playback for a
				// seek that is already done.
				if (seekPending) {
					seekPending = false;
				}
				notifyPlayingInfo("", getPlayer(MediaPlayerStateMachine.this).getDuration(), getPlayer(MediaPlayerStateMachine.this).getCurrentPosition(), -1, -1, -1);
				EventBus.getDefault().post(new SeekDoneUseCase.SeekDoneResponseValue());
				// DefaultState handles this message and reads the cache percent from the player.
				sendMessageDelayed(1000L, EVENT_NOTIFY_CACHE_PERCENT);
				return true;
			}
			case EVENT_PLAYER_PLAY_ERROR: {
				PlayerLog.debug(TAG, "StateMachine: Receive Event EVENT_PLAYER_PLAY_ERROR");
				int error = msg.arg1;
				int extra = msg.arg2;
				PlayerLog.warn(TAG, "processMessage: error - " + error + ", extra - " + extra);
				CommonResultCode detailCode = CommonResultCode.MEDIA_PLAYER_ERROR_IN_PAUSED_STATE;
				String detailMsg = "MediaPlayer play error, error: " + error + ", extra: " + extra + ", player type: " + msg.obj + ", playUrl: "
						+ (currentSong == null ? "" : currentSong.getPlayUrl());
				notifyError(MediaPlayerStateMachine.this, CommonResultCode.PLAYER_PLAY_SONG_FAIL.ordinal(), detailCode.ordinal(), new PlayErrorInfo(CommonResultCode.PLAYER_PLAY_SONG_FAIL.ordinal(), detailCode.ordinal(),
						detailMsg));
				handler.destState = errorState;
				return true;
			}
			case EVENT_SET_SONG: {
				if (player != null) {
					player.stop();
				}
				deferMessage(msg);
				handler.destState = startedState;
				return true;
			}
			// The media player path reloads in StartedState, which ends paused at the same
			// position; other players take the option in place.
			case EVENT_SET_IJK_OPTION_INFO: {
				PlayerLog.debug(TAG, "Receive in MediaPlayerStatePaused state: EVENT_SET_IJK_OPTION_INFO!");
				if (player instanceof MediaPlayerImpl) {
					deferMessage(msg);
					handler.destState = startedState;
				} else {
					audioEffectInfo = (AudioEffectInfo) msg.obj;
					player.setIjkPlayerOption(audioEffectInfo.getCategory(), audioEffectInfo.getKey(), audioEffectInfo.getValue());

				}
				return true;
			}
			default:
				return false;
			}
		}

		@Override
		public void enter() {
			getPlayer(MediaPlayerStateMachine.this).setVolume(0.0f);
			getPlayer(MediaPlayerStateMachine.this).pause();
			MusicStatus.SongPausedReason pausedReason = MusicStatus.SongPausedReason.PAUSED_UNSPECIFIED;
			if (pausedWhenPrepared) {
				pausedReason = MusicStatus.SongPausedReason.PAUSED_WHEN_PREPARED;
			} else if (pausedWhenPlaying) {
				pausedReason = MusicStatus.SongPausedReason.PAUSED_WHEN_PLAYING;
			}

			pausedWhenPrepared = false;
			pausedWhenPlaying = false;

			int reasonIndex = pausedReason.ordinal();
			VivoPlayerService service = null;
			if (serviceRef != null && (service = serviceRef.get()) != null) {
				MusicType connectKey = musicType;
				for (RemotePlayerCallback c : service.remoteCallbacks.keySet()) {
					try {
						c.onPaused(connectKey, reasonIndex);
					} catch (Exception e) {
						PlayerLog.errorWithThrowable(SERVICE_TAG, "notifyPaused, c - " + c, e);
					}
				}
			}
		}

		@Override
		public void exit() {

		}
	}

	public final class SeekState extends AppContextProvider {

		/**
		 * Parent of PreparedState, PlayingState and PausedState, so seeks are carried out only
		 * once a song is prepared; before that they reach DefaultState and are deferred. A
		 * non-negative position silences the player, cancels fade-in steps and the position loop,
		 * and seeks; the seek-done handlers bring back volume and playback. A null or negative
		 * position clears seekPending and does nothing more.
		 */
		@Override
		public boolean processMessage(Message msg) {
			switch (msg.what) {
			case EVENT_SEEK_TO: {
				PlayerLog.debug(TAG, "StateMachine: Receive Event EVENT_SEEK_TO, msg.obj - " + msg.obj);
				try {
					Long msec = ((Long) msg.obj);
					if (msec != null && msec.longValue() >= 0) {
						removeMessages(EVENT_NOTIFY_PLAY_POSITION);
						seekPending = true;
						removeMessages(EVENT_SOUND_EFFECT_FADE_IN);
						removeMessages(EVENT_FADE_TO_NEW_IJK_OPTION_TWO);
						getPlayer(MediaPlayerStateMachine.this).setVolume(0.0f);
						getPlayer(MediaPlayerStateMachine.this).seekTo(msec);
					} else {
						seekPending = false;
					}
				} catch (Exception e) {
					// The position loop was removed before the seek, so it is re-armed after a
					// failure.
					PlayerLog.errorWithThrowable(TAG, "failed to seek, processMessage: ignore", e);
					sendMessageDelayed(MSG_WHAT_EVENT_TIME_INTERVAL_TO_NOTIFY, EVENT_NOTIFY_PLAY_POSITION);
				}
				return true;
			}
			default:
				return false;
			}
		}
	}

	// 播放出错，释放当前播放器后回到空闲状态
	public final class ErrorState extends AppContextProvider {

		/**
		 * Handles no message itself; anything that arrives falls to DefaultState.
		 */
		@Override
		public boolean processMessage(Message msg) {
			return false;
		}

		@Override
		public void enter() {
			// 不管mediaplayer还是ijkplayer，播放出错了，直接释放并置空
			if (player == mediaPlayer) {
				PlayerLog.debug(TAG, "mediaPlayer error");
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}
			if (player == ijkPlayer) {
				PlayerLog.debug(TAG, "ijkPlayer error");
				if (ijkPlayer != null) {
					ijkPlayer.release();
					ijkPlayer = null;
				}
			}
			player = null;

			handler.destState = idleState;
		}
	}

	/**
	 * Links the request pool back to the machine: results are posted as EVENT_GET_SONG_COMPLETED
	 * so that doGetSongResult runs on the handler thread in GetSongState. A result that arrives in
	 * another state falls to DefaultState and is dropped. The key is cast only for the log line.
	 */
	public final class GetSongCallback implements RequestPoolCallback<RemoteBaseSong, RemoteBaseSong> {

		@Override
		public void onResult(Object key, CommonResult result) {
			RemoteBaseSong song = (RemoteBaseSong) key;
			try {
				sendMessage(EVENT_GET_SONG_COMPLETED, result);
			} catch (Exception e) {
				PlayerLog.errorWithThrowable(TAG, "Error in onResponse, key - " + song, e);
			}
		}
	}

	/**
	 * Returns false without touching the player when the player, the song or its play URL is null;
	 * otherwise it returns the result of safePlayNormalSong.
	 */
	private boolean safeSetSong(PlayerImpl targetPlayer, RemoteBaseSong song) {
		PlayerLog.debug(TAG, "safeSetSong: player - " + targetPlayer + ", song - " + song);
		boolean result = false;
		if (targetPlayer != null && song != null && song.getPlayUrl() != null) {
			result = safePlayNormalSong(targetPlayer, song);
		} else {
			PlayerLog.warn(TAG, "safeSetSong: empty parameter!");
		}
		return result;
	}

	/**
	 * Resets playingInfo for the new song, zeroes the player's cache and buffer, and announces the
	 * play URL; that notice carries only the path and the try-play flag because the numbers are 0.
	 * For a LocalSong it sets the data source from a parsed Uri when the URL starts with "content"
	 * and from the path otherwise, then marks and posts the cache as 100. Any exception returns
	 * false, which doGetSongResult reports as a set-song failure.
	 */
	private boolean safePlayNormalSong(PlayerImpl targetPlayer, RemoteBaseSong song) {
		boolean result = true;
		try {
			PlayerLog.debug(TAG, "safePlayNormalSong, song: " + song);
			playingInfo.reset();
			playingInfo.setMainId(song.getId());
			playingInfo.setTrackId(song.getTrackId());
			targetPlayer.setCachePercent(0);
			targetPlayer.setBuffer(0L);
			notifyPlayingInfo(song.getPlayUrl(), 0, 0, 0, 0, song.isTryPlayUrl() ? 1 : 0);
			targetPlayer.setLocalSong(song instanceof LocalSong);
			if (song instanceof LocalSong) {
				String url = song.getPlayUrl();
				if (url.startsWith("content")) {
					PlayerLog.debug(TAG, "Content uri");
					targetPlayer.setDataSource(Uri.parse(url));
				} else {
					targetPlayer.setDataSource(song.getPlayUrl());
				}
				PlayerLog.debug(TAG, "local song or already cached song");
				targetPlayer.setCachePercent(100);
				if (handler != null) {
					// arg1 carries 100, but DefaultState's handler reads the percent from the
					// player, which was just set to 100.
					handler.sendMessage(Message.obtain(handler, EVENT_NOTIFY_CACHE_PERCENT, 100, 0));
				}
			}
		} catch (Exception e) {
			PlayerLog.errorWithThrowable(TAG, "safePlayNormalSong: fail!", e);

			result = false;
		}
		return result;
	}
}
