/*
 * Drives song loading and playback as a message-driven state machine. Callers send integer-coded
 * messages, and the current state's processMessage either acts on the message, defers it for a
 * later state, or returns false; DefaultState is registered as the parent of every other state.
 * Transitions happen by assigning handler.destState, and many handlers pair that with deferMessage
 * or sendMessage so that the same request, or a follow-up one, is processed after the move. The
 * states share workingMusicType, currentSong, stoppedReason and forcePlay through the enclosing
 * machine, and they read play lists through playContext. A typical path runs from stopped through
 * loading (position chosen by message 15 or 18) to loaded, sometimes through a wait-for-prepare
 * step after a soft set, and back to stopped on stop, delete, timeout or failure; delayed
 * self-messages act as timeouts: 34 for preparation, 31 for a soft set and 62 for reloading.
 */
package com.vivo.base.player.common.playlogic.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Message;
import android.text.TextUtils;

import app.log.MainThreadPoster;
import app.log.PlayerLog;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.common.playlogic.common.AppContextHolder;
import com.vivo.base.player.common.playlogic.common.AudioFocusManager;
import com.vivo.base.player.common.playlogic.common.MusicPlayerStatusManager;
import com.vivo.base.player.common.playlogic.common.MusicTypeManager;
import com.vivo.base.player.common.playlogic.common.PlayUtils;
import com.vivo.base.player.common.playlogic.common.WakelockManager;
import com.vivo.base.player.common.playlogic.common.entities.CommonResult;
import com.vivo.base.player.common.playlogic.common.entities.CommonResultCode;
import com.vivo.base.player.common.playlogic.common.entities.MusicSongBeanWrapper;
import com.vivo.base.player.common.playlogic.common.entities.MusicStatus;
import com.vivo.base.player.common.playlogic.common.entities.MusicTypeBuilder;
import com.vivo.base.player.common.playlogic.common.entities.PlayExtraInfo;
import com.vivo.base.player.common.playlogic.common.entities.PlayListInfo;
import com.vivo.base.player.common.playlogic.common.entities.RepeatMode;
import com.vivo.base.player.common.playlogic.logic.player.vivo.VivoPlayerProxy;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import app.player.MusicPlayerHelper;

import app.loader.DataRepositoryImpl;

import app.session.PlaybackSession;
import player.BasePlayerListener;
import player.PlaySongInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.playback.usecase.PlaylistHistoryResponseValue;

import kotlin.reflect.AppUtils;

import state.ShuffleState;

import player.remote.IRemotePlayer;

import callbacks.ErrorEvent;
import app.callback.LoadSongCallback;

import org.greenrobot.eventbus.EventBus;

public class LoadSongStateMachine extends LoadSongStateMachineBase {
  /**
   * Set to true in the constructor. DefaultState compares each load request's needAudioFocus()
   * against it; a request that differs is deferred, and the machine moves to the stopped state
   * before taking the request up again.
   */
  public final boolean needAudioFocus;

  /**
   * Creates the state machine and registers its states, starting in the stopped state.
   *
   * @param playerManager playerManager
   * @param songLoader songLoader
   * @param context context
   * @param callback callback
   */
  public LoadSongStateMachine(
      MusicPlayerManager playerManager,
      DataRepositoryImpl songLoader,
      Context context,
      MusicPlayerManager.MusicPlayerCallback callback) {
    // Every state object must exist before the addState calls below refer to it. The state
    // handlers read playContext, playerListener and playerManager, so all of them are set here,
    // before the machine handles any message.
    needAudioFocus = true;
    this.defaultState = new DefaultState();
    this.reloadingState = new ReloadingState();
    this.stoppedState = new StoppedState();
    this.loadingState = new LoadingState();
    this.loadedState = new LoadedState();
    this.waitPrepareState = new WaitPrepareState();
    this.loadErrorState = new LoadErrorState();
    this.playContext = songLoader;
    this.context = context;
    this.playerListener = callback;
    this.playerManager = playerManager;

    // DefaultState is added with no parent and every other state is added under it, so a code that
    // a state does not handle can still be dealt with by the shared default handler.
    this.handler.addState(this.defaultState, null);
    this.addState(this.reloadingState, this.defaultState);
    this.addState(this.stoppedState, this.defaultState);
    this.addState(this.loadingState, this.defaultState);
    this.addState(this.loadedState, this.defaultState);
    this.addState(this.waitPrepareState, this.defaultState);
    this.addState(this.loadErrorState, this.defaultState);
    // The machine starts in the stopped state, so a first play, load or list request goes through
    // StoppedState's handlers.
    this.handler.initialState = this.stoppedState;
  }

  /**
   * Static helper used by StoppedState for messages 29 and 49. With a non-empty play list and a
   * loaded song, it asks playContext for the position after the current play id. It then queues
   * message 15 with obj FALSE, arg1 set to that position and arg2 set to 2, and targets the
   * loading state, where bit 2 of arg2 means a soft load. Otherwise it queues message 16, which
   * StoppedState turns into a playOtherType call.
   */
  public static void playNextSong(LoadSongStateMachine machine) {
    List playList = machine.playContext.getPlayList(machine.workingMusicType);
    if (playList != null && playList.size() > 0) {
      MusicSongBeanWrapper loadedSong = machine.currentSong;
      if (loadedSong != null && loadedSong.getSongBean() != null) {
        int position = machine.playContext.getNextPlayPosition(machine.workingMusicType, machine.currentSong.getPlayId());
        machine.sendMessage(Boolean.FALSE, 15, position, 2);
        machine.handler.destState = machine.loadingState;
        return;
      }
    }
    PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "playing list or current song is not loaded, load them first");
    machine.sendMessage(16);
  }

  /**
   * Mirror of playNextSong for messages 30 and 50, using getPreviousPlayPosition. For any type but
   * audio books, a missing or empty list or a missing song queues message 16 instead. An audio
   * book skips that check; if it also has no current song, no message is sent and no transition
   * happens, so the machine keeps its state.
   */
  public static void playPreviousSong(LoadSongStateMachine machine) {
    List playList = machine.playContext.getPlayList(machine.workingMusicType);
    // audio books may go back even without a loaded list
    if (machine.workingMusicType.getType() != MusicType.AUDIO_BOOK_TYPE_ID
        && (playList == null || playList.size() <= 0 || machine.currentSong == null
            || machine.currentSong.getSongBean() == null)) {
      PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine",
          "playing list or current song is not loaded, ignore play previous request");
      machine.sendMessage(16);
      return;
    }
    MusicSongBeanWrapper loadedSong = machine.currentSong;
    if (loadedSong != null) {
      int position = machine.playContext.getPreviousPlayPosition(machine.workingMusicType, loadedSong.getPlayId());
      // Same encoding as playNextSong. arg2 of 2 makes LoadingState load softly, and because bit 4
      // is not set, an audio book is given true as the last argument of getSongByPositionLoading.
      machine.sendMessage(Boolean.FALSE, 15, position, 2);
      machine.handler.destState = machine.loadingState;
    }
  }

  /**
   * Decides whether a history play request matches what is already playing. The request's ids are
   * the map keys joined with semicolons in the map's own iteration order, and that string must
   * equal playContext's stored id string exactly. The stored position of playId must also be
   * non-negative and equal to the requested position. Example: keys a, b, c give a;b;c, which
   * matches a stored a;b;c only if playId sits at the requested position. An empty stored string
   * never matches.
   */
  public static boolean isSamePlayMap(LoadSongStateMachine machine, MusicType musicType, Map songMap, int position, String playId) {
    int currentPos = machine.playContext.getPlayPosition(musicType, playId);
    String currentPlayIds = machine.playContext.getPlayIds(musicType);
    ArrayList keys = new ArrayList<>(songMap.size());
    keys.addAll(songMap.keySet());
    String newPlayIds = TextUtils.join(";", keys);
    boolean isSamePlayId = true;
    if (!TextUtils.isEmpty(currentPlayIds) && currentPlayIds.equals(newPlayIds)
        && currentPos >= 0 && currentPos == position) {
      PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "samePlayRequest, same play position and same play map");
    } else {
      PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "samePlayRequest, new play request map");
      isSamePlayId = false;
    }
    return isSamePlayId;
  }

  /**
   * List counterpart of isSamePlayMap, used by LoadedState case 28. One id per song is joined with
   * semicolons, with local songs identified through PlayUtils.calculateLocalSongId. The result
   * must equal the stored ids, and playId's stored position must be non-negative and equal to the
   * requested position. The result starts as false and becomes true only in that single matching
   * branch.
   */
  public static boolean isSamePlayList(LoadSongStateMachine machine, MusicType musicType, List songList, int position, String playId) {
    int currentPos = machine.playContext.getPlayPosition(musicType, playId);
    String currentPlayIds = machine.playContext.getPlayIds(musicType);
    ArrayList listToCheck = new ArrayList<>(songList.size());
    boolean isSamePlayId = false;
    for (int i = 0; i < songList.size(); i++) {
      MusicSongBean song = (MusicSongBean) songList.get(i);
      listToCheck.add(musicType.getType() != MusicType.LOCAL_SONG_TYPE_ID ? "UNKNOWN" : PlayUtils.calculateLocalSongId(song));
    }
    String newPlayIds = TextUtils.join(";", listToCheck);
    if (!TextUtils.isEmpty(currentPlayIds) && currentPlayIds.equals(newPlayIds)
        && currentPos >= 0 && currentPos == position) {
      PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "samePlayRequest, same play position and same play list");
      machine.playContext.getSongByPosition(musicType, currentPos);
      MusicSongBean reqSong = (MusicSongBean) songList.get(position);
      isSamePlayId = true;
    }
    return isSamePlayId;
  }

  /**
   * Clears the type's list through addNewPlayList with a null list. A PlaylistHistoryResponseValue
   * is posted on EventBus only when the joined id string changed; when the old and new strings are
   * equal, or both empty, nothing is posted. The method is synchronized on the machine, so two
   * calls cannot interleave their before-and-after reads.
   */
  public final synchronized void removePlayListAndNotifyChange(MusicType musicType) {
    PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "removePlayListAndNotifyChange, type: " + musicType);
    String oldPlayIds = playContext.getPlayIds(musicType);
    PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "removePlayListAndNotifyChange, oldPlayIds: " + oldPlayIds);
    playContext.addNewPlayList(musicType, null, false);
    String newPlayIds = playContext.getPlayIds(musicType);
    PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "removePlayListAndNotifyChange, newPlayIds: " + newPlayIds);
    if (!TextUtils.isEmpty(oldPlayIds) || !TextUtils.isEmpty(newPlayIds)) {
      if (!TextUtils.equals(oldPlayIds, newPlayIds)) {
        PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "play list changed");
        // The map is queried after the clear, so listeners receive the list as it now stands.
        HashMap playMap = playContext.queryPlayMap(musicType);
        if (TextUtils.isEmpty(newPlayIds)) {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "null newPlayIds, invalid music type and notify");
          // This changes the passed type in place. Callers in this class pass workingMusicType, so
          // later checks on the working type see it as invalid: isInvalidMusicType in the delete
          // handlers and isInvalid in LoadingState case 18.
          musicType.setType(MusicType.INVALID_TYPE_ID);
        }
        PlaylistHistoryResponseValue playListEvent = new PlaylistHistoryResponseValue(musicType, playMap);
        EventBus.getDefault().post(playListEvent);
      } else {
        PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "removePlayListAndNotifyChange, play list not changed");
      }
    }
    PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "removePlayListAndNotifyChange, end");
  }

  /**
   * Holding state entered from LoadedState.enter when no song is loaded. Entry does nothing. The
   * state waits for message 3, which LoadedState queues just before moving here, and then returns
   * to stopped; it returns false for every other code.
   */
  public final class LoadErrorState extends AppContextProvider {
    @Override
    public final void enter() {}

    @Override
    public final boolean processMessage(Message msg) {
      switch (msg.what) {
        case 3: {
          PlayerLog.debug(
              "BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateError, msg: EVENT_LOAD_RETRY");
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "Receive event EVENT_LOAD_RETRY!");
          handler.destState = stoppedState;
          return true;
        }

        default:
          break;
      }

      return false;
    }
  }

  /**
   * Waits for the player to prepare after a soft set. Entry arms a timeout. A prepared signal (33)
   * or a deferred navigation request moves the machine to the loaded state, while the timeout (34)
   * or a player error (35) moves it to stopped. The 180 s soft-set timeout armed by LoadedState
   * case 17 stays queued while the machine is here.
   */
  public final class WaitPrepareState extends AppContextProvider {
    @Override
    public final void enter() {
      // Preparation may take up to 6000 ms before message 34 ends the wait in the stopped state.
      sendMessageDelayed(6000L, 34);
    }

    @Override
    public final boolean processMessage(Message msg) {
      switch (msg.what) {
        case 12: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateWaitPrepare, msg: EVENT_SOFT_LOAD_PLAY_LIST_COMPLETE");
          // An empty or null list cannot back the soft-set song, so playback is paused and the
          // soft-set timeout 31 is cancelled before stopping.
          if ((msg.obj == null)
              || ((List) msg.obj).size() <= 0) {
            PlayerLog.warn("BASE_PLAYER_LoadSongStateMachine", "Receive event EVENT_LOAD_PLAY_LIST_COMPLETE with null list");
            pausePlayer(true);
            removeMessages(31);
            handler.destState = stoppedState;
          } else {
            List playList = (List) msg.obj;
            PlaylistHistoryResponseValue playListEvent = new PlaylistHistoryResponseValue(workingMusicType,
                playContext.queryPlayMap(workingMusicType));
            EventBus.getDefault().post(playListEvent);
            // currentSong is read without a null check; this relies on it being set when
            // LoadedState case 17 moved the machine here.
            MusicPlayerStatusManager.getInstance().notifySongInfo(workingMusicType,
                playContext.getSongById(workingMusicType, currentSong.getPlayId()),
                currentSong.getSongBean(),
                playContext.getSongByKey(workingMusicType, currentSong.getPlayId()));
            // A failed type update ends this soft set in the stopped state. On success the machine
            // keeps waiting for the prepared signal.
            if (!MusicTypeManager.getInstance().updateMusicTypeByWrapper(workingMusicType, playList, currentSong)) {
              PlayerLog.warn("BASE_PLAYER_LoadSongStateMachine", "failed to update music type, stop play");
              pausePlayer(true);
              removeMessages(31);
              handler.destState = stoppedState;
            }
          }

          break;
        }

        case 16: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateWaitPrepare, msg: EVENT_PLAY_SONG");
          // Play requests are held until the wait ends. A timeout through message 34 drops them,
          // while any other exit keeps them for the next state.
          deferMessage(msg);
          break;
        }

        case 37: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateWaitPrepare, msg: " + msg.what);
          deferMessage(msg);
          break;
        }

        // These requests need the loaded state, so they are deferred and the wait ends early. The
        // 34 timeout is removed so that it cannot fire after the move.
        case 28:
        case 29:
        case 30:
        case 45: {
          deferMessage(msg);
          removeMessages(34);
          handler.destState = loadedState;
          break;
        }

        case 33: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateWaitPrepare, msg: EVENT_PLAYER_STATE_PREPARED");
          removeMessages(34);
          handler.destState = loadedState;
          break;
        }

        case 34: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateWaitPrepare, msg: EVENT_PLAYER_STATE_PREPARED_TIMEOUT");
          // Only deferred play requests (16) are dropped; a deferred 37 still reaches the stopped
          // state.
          removeDeferredMessages(16);
          handler.destState = stoppedState;
          break;
        }

        case 35: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateWaitPrepare, msg: EVENT_PLAYER_STATE_ERROR");
          removeMessages(34);
          handler.destState = stoppedState;
          break;
        }

        default: {
          return false;
        }
      }

      return true;
    }
  }

  public final class LoadedState extends AppContextProvider {
    @Override
    public final void enter() {
      // A loaded state without a song queues retry message 3 and moves to the error state. Message
      // 3 is the only code that state handles, and it sends the machine back to stopped.
      if (currentSong == null
          || currentSong.getSongBean() == null) {
        PlayerLog.warn(
            "BASE_PLAYER_LoadSongStateMachine", "mLoadedSong is null, should not be here, check reason!");
        sendMessage(3);
        handler.destState = loadErrorState;
      } else {
        MusicPlayerStatusManager.getInstance().notifySongInfo(
            workingMusicType,
            playContext.getSongById(workingMusicType, currentSong.getPlayId()),
            currentSong.getSongBean(),
            playContext.getSongByKey(workingMusicType, currentSong.getPlayId()));
      }
    }

    @Override
    public final void exit() {
      // The 180 s soft-set timeout applies only while in this state or its waiting substate, so it
      // is cancelled on any exit but the soft set's own move to that substate.
      if (handler.currentMessage.what != 17) {
        removeMessages(31);
      }
    }

    @Override
    public final boolean processMessage(Message msg) {
      switch (msg.what) {
        case 0: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateLoaded, msg: EVENT_LOAD_REQUEST");
          MusicType requestType = (MusicType) msg.obj;
          // arg1 of 1 forces loading the next song even when single-song repeat would otherwise
          // replay the current one.
          boolean forceLoadNext = msg.arg1 == 1;
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "doLoadRequestLoaded, forceLoadNext: " + forceLoadNext
              + ", music type: " + requestType);
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "doLoadRequestLoaded, working type: " + workingMusicType);
          if (requestType == null) {
            PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "doLoadRequestLoaded, null music type");
            break;
          }

          MusicType workingType = workingMusicType;
          boolean needRepeatCurrentSong;
          // Repeat only applies within the same type. For the same type, audio books use the audio
          // book repeat mode and other types the normal mode. Repeat is chosen when that mode is
          // SINGLE and canSingleRepeatCurrentSong agrees, and a private radio request with extra
          // sleep_radio always repeats. Example: same type, mode SINGLE and arg1 0 give
          // safePlayRepeat; the same request with arg1 1 loads the next song.
          if (workingType.getType() != requestType.getType()) {
            PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", "working type changed, no need repeat");
            needRepeatCurrentSong = false;
          } else {
            int repeatMode;
            if (workingType.getType() == MusicType.AUDIO_BOOK_TYPE_ID) {
              repeatMode = workingType.getAudioBookRepeatMode();
            } else {
              repeatMode = workingType.getRepeatMode();
            }
            if (PlayerLog.logCtrlEnabled) {
              PlayerLog.debug("BASE_PLAYER_MusicPlayerManager",
                  "needRepeatCurrentSong, mode: " + repeatMode + ", workingType: " + workingType);
            }
            needRepeatCurrentSong = repeatMode == RepeatMode.SINGLE.ordinal()
                && workingType.canSingleRepeatCurrentSong(workingType);
            if (requestType.getType() == MusicType.PRIVATE_RADIO_TYPE_ID && "sleep_radio".equals(requestType.getExtra())) {
              needRepeatCurrentSong = true;
            }
          }

          if (!needRepeatCurrentSong || forceLoadNext) {
            if (requestType.getType() != workingMusicType.getType()) {
              PlayerLog.info("BASE_PLAYER_LoadSongStateMachineBase", "doLoadRequestLoaded: switch to new type!");
              // The request is replayed in StoppedState case 0, which adopts the new type and
              // starts loading. Pausing and cancelling the soft-set timeout here stop the old
              // type's playback before the switch.
              deferMessage(msg);
              pausePlayer(true);
              removeMessages(31);
              if (currentSong != null) {
                MusicPlayerStatusManager.getInstance().notifySongInfo(workingMusicType,
                    playContext.getSongById(workingMusicType, currentSong.getPlayId()),
                    currentSong.getSongBean(),
                    playContext.getSongByKey(workingMusicType, currentSong.getPlayId()));
              }

              handler.destState = stoppedState;
            } else {
              boolean fmComplete = false;
              // Here msg.obj has the same type id as the working type, so this tests whether the
              // working type is FM. FM does not move on to a next song and stops instead.
              if (((MusicType) msg.obj).getType() == MusicType.FM_TYPE_ID) {
                PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "FM type complete, stop playing");
                fmComplete = true;
              }

              if (fmComplete) {
                pausePlayer(true);
                removeMessages(31);
                if (currentSong != null) {
                  MusicPlayerStatusManager.getInstance().notifySongInfo(workingMusicType,
                      playContext.getSongById(workingMusicType, currentSong.getPlayId()),
                      currentSong.getSongBean(),
                      playContext.getSongByKey(workingMusicType, currentSong.getPlayId()));
                }

                handler.destState = stoppedState;
              } else {
                PlayerLog.info("BASE_PLAYER_LoadSongStateMachineBase", "doLoadRequestLoaded: Load on same type - "
                    + msg.obj);
                // LoadingState handles message 18 by loading the position after the current song
                // as a soft load.
                sendMessage(18);
                removeMessages(31);
                handler.destState = loadingState;
              }
            }
          } else {
            safePlayRepeat();
          }

          break;
        }

        case 12: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateLoaded, msg: EVENT_SOFT_LOAD_PLAY_LIST_COMPLETE");

          // Song info is refreshed before the list is checked, so listeners see the current song
          // even when the list turns out empty and the machine stops.
          if (currentSong != null) {
            MusicPlayerStatusManager.getInstance().notifySongInfo(workingMusicType,
                playContext.getSongById(workingMusicType, currentSong.getPlayId()),
                currentSong.getSongBean(),
                playContext.getSongByKey(workingMusicType, currentSong.getPlayId()));
          }

          if (msg.obj == null
              || ((List) msg.obj).size() <= 0) {
            PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "Receive event EVENT_LOAD_PLAY_LIST_COMPLETE with null list");
            pausePlayer(true);
            removeMessages(31);
            handler.destState = stoppedState;
          } else {
            List playList = (List) msg.obj;
            PlaylistHistoryResponseValue playListEvent = new PlaylistHistoryResponseValue(workingMusicType,
                playContext.queryPlayMap(workingMusicType));
            EventBus.getDefault().post(playListEvent);
            if (!MusicTypeManager.getInstance().updateMusicTypeByWrapper(workingMusicType, playList, currentSong)) {
              PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "failed to update music type, stop play");
              pausePlayer(true);
              removeMessages(31);
              handler.destState = stoppedState;
            }
          }

          break;
        }

        case 16:
        case 67: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateLoaded, msg: EVENT_PLAY_SONG");
          // Message 67 differs from 16 only in passing true to safePlayDirectly. A false return is
          // recorded as a failed focus request; the reason is set before pausing and moving, so
          // StoppedState.enter reports it. When checkStorageLimit fails, an ErrorEvent is posted
          // to the main thread and the state does not change.
          boolean checkTransientLoss = msg.what == 67;
          if (checkStorageLimit()) {
            removeMessages(31);
            PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "doPlaySongLoaded");
            boolean requestFocus = safePlayDirectly(checkTransientLoss);
            if (!requestFocus) {
              stoppedReason = MusicStatus.SongStoppedReason.STOPPED_BY_FAILED_REQUEST_FOCUS;
              pausePlayer(true);
              handler.destState = stoppedState;
            }
          } else {
            AppContextHolder.getInstance();
            MainThreadPoster.runOnMainThread(new ErrorEvent(4, CommonResultCode.ERROR_STORAGE_LIMIT));
          }

          break;
        }

        case 17: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateLoaded, msg: EVENT_SOFT_SET_SONG 111");
          // The soft set arms message 31 at 180000 ms (180 s) and then moves to the waiting state.
          // LoadedState.exit keeps that timeout because the current message is 17, and
          // StoppedState.enter clears it if the wait ends in stopped.
          safeSoftSetSong();
          sendMessageDelayed(180000L, 31);
          handler.destState = waitPrepareState;
          break;
        }

        case 28: {
          boolean handled = false;
          // The comparison and any same-song handling run under playLock, which StoppedState case
          // 28 also holds while it builds the new working type and list.
          synchronized (playLock) {
            PlayListInfo playListInfo = (PlayListInfo) msg.obj;
            if (workingMusicType.getType() == playListInfo.getMusicType().getType()) {

              boolean samePlayRequest;
              // Sameness is only checked when the request has the working type. History requests
              // compare the song map, a forceRenew extra skips the comparison, and other list
              // requests compare the song list. Without a loaded song a request is never the same.
              if (playListInfo.isPlayHistory()) {
                PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "play from history");
                samePlayRequest = currentSong != null
                    && LoadSongStateMachine.isSamePlayMap(LoadSongStateMachine.this, workingMusicType,
                        playListInfo.getSongBeanMap(), playListInfo.getPosition(), currentSong.getPlayId());
              } else {
                PlayExtraInfo extraInfo = playListInfo.getMusicType().getPlayExtraInfo();
                if (extraInfo != null && extraInfo.isForceRenew()) {
                  PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "play list, force renew");
                  samePlayRequest = false;
                } else {
                  samePlayRequest = currentSong != null
                      && LoadSongStateMachine.isSamePlayList(LoadSongStateMachine.this, playListInfo.getMusicType(),
                          playListInfo.getSongBeanList(), playListInfo.getPosition(), currentSong.getPlayId());
                }
              }

              // A same request is handled in place, except for audio books: they are marked
              // replaceCurrent and then take the same path as a new request. Any request left
              // unhandled is deferred to StoppedState case 28, which builds the type and list and
              // loads the requested position.
              if (samePlayRequest) {
                if (workingMusicType.getType() == MusicType.AUDIO_BOOK_TYPE_ID) {
                  PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "audio book same play request, replace anyway");
                  playListInfo.setReplaceCurrent(true);
                } else {
                  PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "samePlayRequest, send NotifySameSongPlayed");
                  removeMessages(31);
                  handleSamePositionSameList(playListInfo);
                  handled = true;
                }
              }
            }
          }

          if (!handled) {
            deferMessage(msg);
            removeMessages(31);
            handler.destState = stoppedState;
          }

          break;
        }

        case 29:
        case 30:
        case 49:
        case 50: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine",
              "processPlayPreviousNextMessageLoaded in LoadStateLoaded, msg: " + msg.what);
          if (msg.what == 29) {
            PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "doPlayNextLoaded in LoadStateLoaded, EVENT_PLAY_NEXT_SONG");
            // Next and previous replay the current song when checkRepeat says so. Otherwise the
            // new position is loaded softly through message 15 with obj FALSE and arg2 2, as in
            // playNextSong. currentSong must be set, which LoadedState.enter checks on arrival.
            if (checkRepeat(workingMusicType)) {
              safePlayRepeat();
            } else {
              int position = playContext.getNextPlayPosition(workingMusicType, currentSong.getPlayId());
              sendMessage(Boolean.FALSE, 15, position, 2);
              removeMessages(31);
              handler.destState = loadingState;
            }
          } else if (msg.what == 30) {
            PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "doPlayPreviousLoaded in LoadStateLoaded, msg: EVENT_PLAY_PREVIOUS_SONG");
            if (checkRepeat(workingMusicType)) {
              safePlayRepeat();
            } else {
              int position = playContext.getPreviousPlayPosition(workingMusicType, currentSong.getPlayId());
              sendMessage(Boolean.FALSE, 15, position, 2);
              removeMessages(31);
              handler.destState = loadingState;
            }
          }

          break;
        }

        case 31: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "processMessage in LoadStateLoaded, EVENT_SET_SOFT_SONG_TIMEOUT");
          // Message 31 fires when a soft set stays unresolved for 180 s and is still pending when
          // it reaches this state. The player is paused and the song dropped before stopping.
          pausePlayer(true);
          currentSong = null;
          handler.destState = stoppedState;
          break;
        }

        case 36: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateLoaded, EVENT_PAUSE_SONG");
          // The pause flag is true when arg1 or arg2 is non-zero, for example arg1 0 with arg2 1.
          // Focus is abandoned and the focus manager's fields are reset directly, but the machine
          // stays loaded, so a later play request is still handled by this state.
          pausePlayer(msg.arg1 != 0 || msg.arg2 != 0);
          // release audio focus
          AudioFocusManager focusManager = AudioFocusManager.getInstance();
          focusManager.audioManager.abandonAudioFocus(focusManager.focusChangeListener);
          focusManager.hasAudioFocus = false;
          focusManager.focusState = AudioManager.AUDIOFOCUS_NONE;
          break;
        }

        case 37: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateLoaded, msg: EVENT_DELETE_PLAY_LIST");
          // obj must be an Integer. A value of 0 also clears the list and notifies listeners; any
          // other value only resets song info and the type. In both cases the player is paused,
          // the song dropped, the soft-set timeout cancelled and the machine stopped.
          int deleteResult = (Integer) msg.obj;
          MusicPlayerStatusManager.getInstance().notifySongInfo(workingMusicType, null, null, null);
          if (deleteResult == 0) {
            removePlayListAndNotifyChange(workingMusicType);
          }

          if (!MusicTypeManager.getInstance().updateMusicType(workingMusicType, null, null)) {
            PlayerLog.warn("BASE_PLAYER_LoadSongStateMachine", "failed to update music type, should not be here, check reason");
          }

          pausePlayer(true);
          currentSong = null;
          removeMessages(31);
          handler.destState = stoppedState;
          break;
        }

        case 38: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateLoaded, msg: EVENT_DELETE_SPECIFIC_PLAY_ITEMS");
          // Requests with a non-zero arg1 are ignored, as are requests on an invalid working type,
          // for instance one invalidated by removePlayListAndNotifyChange.
          if (msg.arg1 != 0) {
            break;
          }

          if (workingMusicType.isInvalidMusicType()) {
            PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "invalid working type, ignore delete item, should not be here, check reason");
            break;
          }

          List deleteKeys = (List) msg.obj;
          // A single key takes the incremental path below; several keys are removed together
          // further down.
          if (deleteKeys.size() == 1) {
            String deleteKey = (String) deleteKeys.get(0);
            String playKey = playContext.getKeyByPosition(workingMusicType, workingMusicType.getPlayPosition());
            int nextPosition = workingMusicType.getPlayPosition();
            PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "delete item, deleteKey: " + deleteKey + ", playKey: " + playKey
                + ", curPos: " + nextPosition);
            boolean onlyOneItem = false;
            boolean needLoadNextSong;
            boolean needPlayNextAfterSongLoaded;
            // The playing key is the key at the working type's play position. Deleting it from a
            // longer list moves to the next index and plays on only if the remote player is
            // playing. Deleting the only item clears everything. Deleting any other key reloads at
            // the unchanged position with needLoadNextSong true.
            if (deleteKey.equals(playKey)) {
              List playedList = playContext.getPlayList(workingMusicType);
              if (playedList != null && playedList.size() > 1) {
                nextPosition = playContext.getNextPlayIndex(workingMusicType, playKey);
                PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "delete the playing item, nextPos: " + nextPosition);
                VivoPlayerProxy proxy = VivoPlayerProxy.getInstance();
                boolean isPlaying;
                // A missing remote player, or any exception during the query, counts as not
                // playing, so playback is not continued after the load.
                try {
                  IRemotePlayer remotePlayer = proxy.remotePlayer;
                  if (remotePlayer != null) {
                    PlaybackSession session = proxy.stateMachine.currentSession;
                    isPlaying = remotePlayer.isPlaying(session == null ? null : session.token);
                  } else {
                    isPlaying = false;
                  }
                } catch (Exception e) {
                  PlayerLog.errorWithThrowable("BASE_PLAYER_VivoPlayerProxy", "Error in isPlaying", e);
                  isPlaying = false;
                }
                needLoadNextSong = false;
                if (isPlaying) {
                  PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "current is playing, will play next");
                  needPlayNextAfterSongLoaded = true;
                } else {
                  needPlayNextAfterSongLoaded = false;
                }
              } else {
                needPlayNextAfterSongLoaded = false;
                onlyOneItem = true;
                needLoadNextSong = true;
              }
            } else {
              needPlayNextAfterSongLoaded = false;
              needLoadNextSong = true;
            }

            if (onlyOneItem) {
              PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "only has one item in play list");
              MusicPlayerStatusManager.getInstance().notifySongInfo(workingMusicType, null, null, null);
              removePlayItemsAndNotifyChange(workingMusicType, deleteKeys);
              List playList = playContext.getPlayList(workingMusicType);
              if (!MusicTypeManager.getInstance().updateMusicType(workingMusicType, playList, null)) {
                PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "failed to update music type, should not be here, check reason");
              }

              removeMessages(31);
              pausePlayer(true);
              currentSong = null;
              handler.destState = stoppedState;
              break;
            }

            playContext.loadSongListDefault(workingMusicType, nextPosition, needLoadNextSong,
                new SongLoadCallback(LoadSongStateMachine.this, msg, deleteKeys));
            // safePlay(true) runs right after the load is requested, and only if the deleted item
            // was playing, a song is still loaded and no stop reason is pending. Otherwise, if the
            // player helper reports that it is not playing, the machine pauses, refreshes song
            // info and stops; if it is playing, the machine stays loaded.
            if (needPlayNextAfterSongLoaded && currentSong != null && stoppedReason == null) {
              PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "need play next after delete item");
              safePlay(true);
              break;
            }

            if (!MusicPlayerHelper.getInstance().isPlaying()) {
              PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase",
                  "not playing, null loaded song or null stopped reason, go to stopped state");
              pausePlayer(true);
              removeMessages(31);
              if (currentSong != null) {
                MusicPlayerStatusManager.getInstance().notifySongInfo(workingMusicType,
                    playContext.getSongById(workingMusicType, currentSong.getPlayId()),
                    currentSong.getSongBean(),
                    playContext.getSongByKey(workingMusicType, currentSong.getPlayId()));
              }

              handler.destState = stoppedState;
            }

            break;
          }

          // The playing id is read before the removal because its position is looked up afterwards
          // to see whether it survived. Example: in list a, b, c with b playing, deleting b and c
          // leaves a. b then has no position, so a becomes the fallback, and if the helper reports
          // playing, renew restarts from it.
          String playingId = workingMusicType.getPlayId();
          removePlayItemsAndNotifyChange(workingMusicType, deleteKeys);
          List remainingList = playContext.getPlayList(workingMusicType);
          boolean renew;
          boolean stopPlay = false;
          if (remainingList.size() <= 0) {
            if (!MusicTypeManager.getInstance().updateMusicType(workingMusicType, remainingList, null)) {
              PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "failed to update music type, should not be here, check reason");
            }

            MusicPlayerStatusManager.getInstance().notifySongInfo(workingMusicType, null, null, null);
            PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "all play list has been deleted, stop playing");
            renew = false;
            stopPlay = true;
          } else {
            MusicSongBean newPlayingFallback;
            // The playing item survived when its id still has a position in the list.
            int playingPosition = playContext.getPlayPosition(workingMusicType, playingId);
            if (playingPosition >= 0) {
              newPlayingFallback = playContext.getSongByPosition(workingMusicType,
                  playingPosition);
              renew = false;
            } else {
              newPlayingFallback = playContext.getSongByPosition(workingMusicType, 0);
              if (MusicPlayerHelper.getInstance().isPlaying()) {
                PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "current playing item has been deleted, play from first");
                renew = true;
              } else {
                renew = false;
              }
            }

            if (!MusicTypeManager.getInstance().updateMusicType(workingMusicType, remainingList, newPlayingFallback)) {
              PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "failed to update music type, should not be here, check reason");
            }

            MusicPlayerStatusManager.getInstance().notifySongInfo(workingMusicType,
                playContext.getPreviousSong(workingMusicType, newPlayingFallback), newPlayingFallback,
                playContext.getNextSong(workingMusicType, newPlayingFallback));
          }

          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "remove multi-items, stopPlay: " + stopPlay + ", renew: " + renew);
          if (stopPlay) {
            pausePlayer(true);
            currentSong = null;
            handler.destState = stoppedState;
          } else if (renew) {
            handler.destState = stoppedState;
            sendMessage(16);
          }

          break;
        }

        case 40: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateLoaded, msg: EVENT_PLAY_AT_NEXT");
          MusicType playType = workingMusicType;
          MusicSongBean song = (MusicSongBean) msg.obj;
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "playAtNextAndNotifyChange, type: " + playType);
          break;
        }

        case 43: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateLoaded, EVENT_SEEK_TO");
          if (currentSong != null) {
            // Seeking needs a loaded song; without one the request is only logged.
            seekPlayer((Long) msg.obj);
          } else {
            PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "Seek to, but no loaded song");
          }

          break;
        }

        case 44: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateLoaded, msg: EVENT_DELETE_PLAY_ITEMS_FROM_ALL_TABLE");
          break;
        }

        case 45: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateLoaded, msg: EVENT_PLAY_SPECIFIC_POSITION");
          int position = (Integer) msg.obj;
          // This passes TRUE as obj, where StoppedState case 45 passes FALSE; LoadingState case 15
          // hands that value to getSongByPositionLoading, and arg2 2 makes it a soft load.
          sendMessage(Boolean.TRUE, 15, position, 2);
          removeMessages(31);
          handler.destState = loadingState;
          break;
        }

        case 51: {
          safePlay(forcePlay);
          break;
        }

        case 58: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateLoaded, msg: EVENT_CLEAR_PLAY_LIST");
          // Clearing the list also pauses the player, drops the song and removes the soft-set
          // timeout before stopping, since no list is left to play from.
          removePlayListAndNotifyChange(workingMusicType);
          pausePlayer(true);
          currentSong = null;
          removeMessages(31);
          handler.destState = stoppedState;
          break;
        }

        case 60: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateLoaded, EVENT_PAUSE_SONG");
          // Message 36 stays loaded, but message 60 always pauses with true and moves to the
          // stopped state, whose entry abandons focus again.
          pausePlayer(true);
          AudioFocusManager focusManager = AudioFocusManager.getInstance();
          focusManager.audioManager.abandonAudioFocus(focusManager.focusChangeListener);
          focusManager.hasAudioFocus = false;
          focusManager.focusState = AudioManager.AUDIOFOCUS_NONE;
          handler.destState = stoppedState;
          break;
        }

        case 63: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateLoaded, msg: EVENT_SET_IJK_OPTION_INFO");
          if (currentSong == null) {
            PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "null loaded song, should not be here, check reason");
          }
          break;
        }

        case 64: {
          // The flag given to PlaySongInfo is true only when arg2 equals the ordinal of one
          // specific CommonResultCode. The retry restarts playback from the position reported by
          // playerManager's playing info, and listeners are told the player is trying to play
          // before startPlayback is called. currentSong must be set.
          boolean forceUseIjkPlayer = msg.arg2 == CommonResultCode.MEDIA_PLAY_ERROR_TRY_IJK_PLAYER.ordinal();
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase",
              "safeRetryPlay, forceUseIjlPlayer: " + forceUseIjkPlayer);
          MusicSongBeanWrapper loadedSong = currentSong;
          loadedSong.setPosition(playerManager.getPlayingInfo().getPosition());
          VivoPlayerProxy player = VivoPlayerProxy.getInstance();
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "safeRetryPlay ");
          MusicPlayerManager.MusicPlayerCallback callback = playerListener;
          if (callback != null) {
            // re-register so the callback is the latest listener
            Set<BasePlayerListener> listeners = player.listeners;
            listeners.remove(callback);
            listeners.add(callback);
          }
          MusicPlayerStatusManager.getInstance().notifyPlayerState(getMusicTypeCopy(),
              MusicStatus.MediaPlayerState.MEDIA_PLAYER_STATE_TRY_TO_PLAY, -1);
          player.startPlayback(new PlaySongInfo(playContext, loadedSong, getMusicTypeCopy(), false, forceUseIjkPlayer), true);
          break;
        }

        case 66: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateLoaded, msg: EVENT_PLAY_AT_NEXT_SONGS");
          MusicType playType = workingMusicType;
          List songList = (List) msg.obj;
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "playAtNextSongsAndNotifyChange, type: " + playType);
          break;
        }

        case 7: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "processMessage in LoadStateLoaded, msg: EVENT_PLAY");
          if (checkStorageLimit()) {
            // The obj of message 7 is stored as forcePlay, and message 51 reuses it later.
            forcePlay = (Boolean) msg.obj;
            if (workingMusicType.needCheckMobileType(workingMusicType, currentSong)) {
              safePlay(forcePlay);
            } else {
              safePlay(forcePlay);
            }
          } else {
            AppContextHolder.getInstance();
            MainThreadPoster.runOnMainThread(new ErrorEvent(4, CommonResultCode.ERROR_STORAGE_LIMIT));
          }

          break;
        }

        case 8: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateLoaded, msg: EVENT_TRANSIENT_PAUSE");
          // A transient pause keeps both the loaded state and audio focus, whereas 36 and 60
          // abandon focus.
          pausePlayer(true);
          break;
        }

        default: {
          return false;
        }
      }

      return true;
    }
  }

  /**
   * Active while a song is being fetched. Message 15 or 18 chooses the position, 1 delivers the
   * result, and 2 reports a failure that stops the machine. Further next, previous and load
   * requests are dropped, and position and list requests are deferred.
   */
  public final class LoadingState extends AppContextProvider {
    @Override
    public final void enter() {}

    @Override
    public final void exit() {
      // A queued failure message 2 is removed when loading ends, so none stays queued once another
      // state is active.
      removeMessages(2);
    }

    @Override
    public final boolean processMessage(Message msg) {
      switch (msg.what) {
        case 0:
        case 29:
        case 30: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateLoading, msg: " + msg.what + ", ignore this msg");
          break;
        }
        case 1: {
          // The result's first entry becomes currentSong, and the previous song is kept in
          // lastSong. A song that is not online and whose track path starts with /storage/ is not
          // completed at once. Song info is refreshed and message 65 is queued with this message
          // as obj; case 65 then calls doLoadCompleteLoading. An online song completes directly.
          CommonResult result = loadResult = (CommonResult) msg.obj;
          lastSong = currentSong;
          MusicSongBeanWrapper firstResult = (MusicSongBeanWrapper) result.getFirstResult();
          currentSong = firstResult;
          // local files on external storage are handled through a separate message
          if (firstResult != null && !firstResult.isOnline() && currentSong.getSongBean() != null
              && AppUtils.isNotEmpty(currentSong.getSongBean().getTrackFilePath())
              && currentSong.getSongBean().getTrackFilePath().startsWith("/storage/")) {
            if (currentSong != null) {
              MusicPlayerStatusManager.getInstance().notifySongInfo(workingMusicType,
                  playContext.getSongById(workingMusicType, currentSong.getPlayId()),
                  currentSong.getSongBean(),
                  playContext.getSongByKey(workingMusicType, currentSong.getPlayId()));
            }
            sendMessage(65, msg);
            break;
          }
          doLoadCompleteLoading();
          break;
        }

        case 2: {
          // A load failure pauses the player and sets STOPPED_LOAD_FAIL before the move, so
          // StoppedState.enter reports that reason.
          pausePlayer(true);
          stoppedReason = MusicStatus.SongStoppedReason.STOPPED_LOAD_FAIL;
          handler.destState = stoppedState;
          break;
        }

        case 15: {
          // arg1 is the position and obj the Boolean passed on. arg2 is a bit set: 2 means soft
          // load, and 4, read only for audio books, keeps the position. Example: for an audio
          // book, arg2 6 gives softLoad true and a last argument of false, while arg2 2 gives
          // true; other types always pass false.
          int position = msg.arg1;
          boolean softLoad = (msg.arg2 & 2) == 2;
          if (workingMusicType.getType() != MusicType.AUDIO_BOOK_TYPE_ID) {
            getSongByPositionLoading(position, softLoad, (Boolean) msg.obj, false);
          } else {
            boolean keepPosition = (msg.arg2 & 4) == 4;
            getSongByPositionLoading(position, softLoad, (Boolean) msg.obj, !keepPosition);
          }

          break;
        }

        case 18: {
          // Loading the next song needs a valid working type, a list and a current song to step
          // from; without them the machine stops. StoppedState case 0 and LoadedState case 0 both
          // reach this path through message 18.
          if ((workingMusicType.isInvalid()) || (playContext.getPlayList(workingMusicType) == null) || (currentSong == null)) {
            PlayerLog.warn("BASE_PLAYER_LoadSongStateMachine", "load next song with invalid working type or play list is null, working type: "
                + workingMusicType);
            handler.destState = stoppedState;
          } else {
            getSongByPositionLoading(
                playContext.getNextPlayPosition(workingMusicType, currentSong.getPlayId()),
                true, false, false);
          }

          break;
        }

        case 45: {
          // Position requests stay deferred until loading ends and are then handled by the next
          // state.
          deferMessage(msg);
          break;
        }

        case 65: {
          if (msg.obj != null) {
            Message loadMessage = (Message) msg.obj;
            doLoadCompleteLoading();
          }

          break;
        }

        case 28: {
          // A new list request abandons this load. It is deferred and handled by StoppedState case
          // 28 after the move.
          deferMessage(msg);
          handler.destState = stoppedState;
          break;
        }

        default: {
          return false;
        }
      }

      return true;
    }
  }

  /**
   * Restores the last saved music type on entry, then loads its current song and its list. Message
   * 20, queued by enter, fetches the song and starts a soft list load. Either the list result (12)
   * or the fallback message 62 moves the machine to stopped. Play and navigation requests are
   * deferred in the meantime.
   */
  public final class ReloadingState extends AppContextProvider {
    @Override
    public final void enter() {
      MusicPlayerStatusManager.getInstance().notifyMusicLoaderState(MusicStatus.SongLoaderState.SONG_LOADER_RELOADING_LIST);
      MusicPlayerStatusManager.getInstance().notifyPlayerState(workingMusicType,
          MusicStatus.MediaPlayerState.MEDIA_PLAYER_STATE_IDLE, -1);
      // restore the last saved music type from preferences
      MusicTypeManager typeManager = MusicTypeManager.getInstance();
      // The repeat modes are read first and stored on the type manager, so the rebuilt type uses
      // the same values. Missing keys fall back to REPEAT_ALL, ORDER, and an invalid type at
      // position 0.
      int defaultRepeatMode = RepeatMode.REPEAT_ALL.ordinal();
      SharedPreferences preferences = typeManager.mPrefs;
      typeManager.currentRepeatMode = preferences.getInt("repeat_mode", defaultRepeatMode);
      typeManager.currentAudioBookRepeatMode = preferences.getInt("audiobook_repeat_mode", RepeatMode.ORDER.ordinal());
      MusicType musicType = new MusicTypeBuilder().type(preferences.getInt("music_musicType", MusicType.INVALID_TYPE_ID))
          .listId(preferences.getString("list_id", "")).playPosition(preferences.getInt("play_position", 0))
          .subType(preferences.getString("music_sub_musicType", "")).playId(preferences.getString("play_id", "-2000"))
          .playIds(preferences.getString("play_ids", "")).shufflePlayIds(preferences.getString("shuffle_play_ids", ""))
          .repeatMode(typeManager.currentRepeatMode).audioBookRepeatMode(typeManager.currentAudioBookRepeatMode)
          .extra(preferences.getString("extra", ""))
          .isLossLess(preferences.getBoolean("is_lossless", false)).isHiRes(preferences.getBoolean("is_hires", false))
          .isOnlineList(preferences.getBoolean("is_online_list", false))
          .setPlayExtraFrom(preferences.getString("play_extra_from", "")).playFrom(preferences.getInt("play_call_from", -1))
          .listAttrKey(preferences.getString("list_attr_key", "")).listAttrValue(preferences.getString("list_attr_value", ""))
          .build();
      PlayerLog.debug("BASE_PLAYER_MusicTypeManager",
          "loadMusicType, currentRepeatMode:  " + typeManager.currentRepeatMode + ", currentAudioBookRepeatMode"
          + typeManager.currentAudioBookRepeatMode + ", musicType: " + musicType);
      // The rebuilt type replaces the working type before message 20 reads it.
      workingMusicType = musicType;
      sendMessage(20);
    }

    @Override
    public final boolean processMessage(Message msg) {
      switch (msg.what) {
        case 12: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine",
              "processMessage in ReloadingState, msg: EVENT_SOFT_LOAD_PLAY_LIST_COMPLETE");
          // Without a loaded song the list result is ignored, but the machine still stops.
          if (currentSong != null && currentSong.getSongBean() != null) {
            PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase",
                "song loaded, and play list loaded in reloading");
            List playList = (List) msg.obj;
            PlaylistHistoryResponseValue event = new PlaylistHistoryResponseValue(workingMusicType,
                playContext.queryPlayMap(workingMusicType));
            EventBus.getDefault().post(event);
            MusicPlayerStatusManager.getInstance().dispatchSongInfo(workingMusicType,
                playContext.getSongById(workingMusicType, currentSong.getPlayId()),
                currentSong.getSongBean(),
                playContext.getSongByKey(workingMusicType, currentSong.getPlayId()), true);
            if (!MusicTypeManager.getInstance().updateMusicTypeByWrapper(workingMusicType, playList, currentSong)) {
              PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase",
                  "failed to update music type, ignore");
            }
          }

          handler.destState = stoppedState;
          break;
        }

        case 20: {
          MusicType musicType = workingMusicType;
          MusicSongBeanWrapper loadedSong = playContext.getSongListWrapper(musicType);
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "loadCurrentSong musicSongBean: "
              + loadedSong + ", musicType: " + musicType);
          currentSong = loadedSong;
          // The list is requested with a LoadSongCallback. Message 62, due after 3000 ms, moves
          // the machine to stopped if the list result has not done so first.
          playContext.softLoadPlayingList(workingMusicType,
              new LoadSongCallback(LoadSongStateMachine.this));
          sendMessageDelayed(3000L, 62);
          return true;
        }

        case 45: {
          deferMessage(msg);
          return true;
        }

        case 62: {
          handler.destState = stoppedState;
          return true;
        }

        case 28: {
          deferMessage(msg);
          handler.destState = stoppedState;
          return true;
        }

        case 16:
        case 29:
        case 30:
        case 67: {
          // Only the most recent play or navigation request is kept: all four kinds are removed
          // from the deferred queue before this one is deferred. Example: next followed by play
          // leaves only play to be handled once reloading ends.
          removeDeferredMessages(16);
          removeDeferredMessages(67);
          removeDeferredMessages(29);
          removeDeferredMessages(30);
          deferMessage(msg);
          break;
        }

        default: {
          return false;
        }
      }

      return true;
    }
  }

  public final class StoppedState extends AppContextProvider {
    @Override
    public final void enter() {
      // Entering stopped always abandons audio focus, reports stoppedReason (which handlers set
      // before moving here) and clears the wakelock request.
      AudioFocusManager focusManager = AudioFocusManager.getInstance();
      focusManager.audioManager.abandonAudioFocus(focusManager.focusChangeListener);
      focusManager.hasAudioFocus = false;
      focusManager.focusState = AudioManager.AUDIOFOCUS_NONE;
      MusicPlayerStatusManager.getInstance().notifySongStopped(workingMusicType, stoppedReason);
      ((WakelockManager) WakelockManager.FACTORY.get()).setRequested(false);
      // A soft-set timeout left pending by the waiting state is cancelled, so that it cannot fire
      // in a later loaded state.
      removeMessages(31);
    }

    @Override
    public final void exit() {
      // The reason describes only this stop, so it is cleared on leaving and listeners receive a
      // null reason.
      stoppedReason = null;
      MusicPlayerStatusManager.getInstance().notifySongStopped(workingMusicType, null);
    }

    @Override
    public final boolean processMessage(Message msg) {
      switch (msg.what) {
        case 0: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, msg: EVENT_LOAD_REQUEST");
          // A request of another type, replayed here by the loaded state, loads under that type.
          if (((MusicType) msg.obj).getType() != workingMusicType.getType()) {
            workingMusicType = (MusicType) msg.obj;
          }
          // Message 18 loads the position after currentSong, so a load from stopped continues from
          // the current song of the working type.
          handler.destState = loadingState;
          sendMessage(18);
          break;
        }

        case 4: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, msg: EVENT_STOP");
          MusicPlayerStatusManager.getInstance().notifyPlayerState(workingMusicType,
              MusicStatus.MediaPlayerState.MEDIA_PLAYER_STATE_IDLE, -1);
          // A stop while already stopped only records and reports the reason from the StopArg, or
          // null when obj is null, and reports the player state as idle.
          stoppedReason = (msg.obj == null) ? null : ((MusicPlayerManager.StopArg) msg.obj).mStoppedReason;
          MusicPlayerStatusManager.getInstance().notifySongStopped(workingMusicType, stoppedReason);
          break;
        }

        case 9: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, msg: EVENT_NOTIFY_STOPPED_REASON");
          MusicStatus.SongStoppedReason reason = (MusicStatus.SongStoppedReason) msg.obj;
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage: reason - " + reason);
          // A null reason is reported as STOPPED_UNSPECIFIED; the stored stoppedReason is not
          // changed.
          if (reason == null) {
            reason = MusicStatus.SongStoppedReason.STOPPED_UNSPECIFIED;
          }
          if (reason == MusicStatus.SongStoppedReason.STOPPED_NO_NETWORK) {
            PlayerLog.info("BASE_PLAYER_LoadSongStateMachine", "***network invalid***");
          }

          MusicPlayerStatusManager.getInstance().notifySongStopped(workingMusicType, reason);
          break;
        }

        case 16:
        case 67: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, msg: EVENT_PLAY_SONG");
          // Queued 16 messages are removed, so several pending play requests lead to a single
          // playOtherType call. arg1 of 1 is passed to playOtherType as true.
          removeMessages(16);
          if (checkStorageLimit()) {
            playOtherType(msg.arg1 == 1);
          } else {
            AppContextHolder.getInstance();
            MainThreadPoster.runOnMainThread(new ErrorEvent(4, CommonResultCode.ERROR_STORAGE_LIMIT));
          }

          break;
        }

        case 28: {
          PlayListInfo playListInfo = (PlayListInfo) msg.obj;
          // Building the working type, storing the list and queuing message 15 all happen under
          // playLock, the lock LoadedState case 28 holds while comparing. Message 15 carries obj
          // TRUE, the requested position and arg2 2 for a soft load.
          synchronized (playLock) {
            constructWorkingType(playListInfo);
            addNewPlayListAndNotifyChange(workingMusicType, playListInfo);
            int position = playListInfo.getPosition();
            sendMessage(Boolean.TRUE, 15, position, 2);
          }

          handler.destState = loadingState;
          break;
        }

        case 29: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, msg: EVENT_PLAY_NEXT_SONG");
          // Pending duplicates are removed first; messages 49 and 50 use the same helpers without
          // that removal.
          removeMessages(29);
          playNextSong(LoadSongStateMachine.this);
          break;
        }

        case 30: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, msg: EVENT_PLAY_PREVIOUS_SONG");
          removeMessages(30);
          playPreviousSong(LoadSongStateMachine.this);
          break;
        }

        case 36: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, EVENT_PAUSE_SONG");
          pausePlayer(msg.arg1 != 0 || msg.arg2 != 0);
          AudioFocusManager focusManager = AudioFocusManager.getInstance();
          focusManager.audioManager.abandonAudioFocus(focusManager.focusChangeListener);
          focusManager.hasAudioFocus = false;
          focusManager.focusState = AudioManager.AUDIOFOCUS_NONE;
          break;
        }

        case 37: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, msg: EVENT_DELETE_PLAY_LIST");
          int deleteResult = (Integer) msg.obj;
          MusicPlayerStatusManager.getInstance().notifySongInfo(workingMusicType, null, null, null);
          // Same as LoadedState case 37, except that the player is not paused and the state does
          // not change.
          if (deleteResult == 0) {
            removePlayListAndNotifyChange(workingMusicType);
          }

          if (!MusicTypeManager.getInstance().updateMusicType(workingMusicType, null, null)) {
            PlayerLog.warn("BASE_PLAYER_LoadSongStateMachine", "failed to update music type, should not be here, check reason");
          }

          currentSong = null;
          break;
        }

        case 38: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, msg: EVENT_DELETE_SPECIFIC_PLAY_ITEMS");
          if (msg.arg1 != 0) {
            break;
          }
          if (workingMusicType.isInvalidMusicType()) {
            PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "invalid working type, ignore delete item, should not be here, check reason");
            break;
          }

          List deleteKeys = (List) msg.obj;
          if (deleteKeys.size() == 1) {
            String deleteKey = (String) deleteKeys.get(0);
            String playKey = playContext.getKeyByPosition(workingMusicType, workingMusicType.getPlayPosition());
            int nextPosition = workingMusicType.getPlayPosition();
            PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "delete item, deleteKey: " + deleteKey + ", playKey: " + playKey
                + ", curPos: " + nextPosition);
            boolean onlyOneItem = false;
            boolean needLoadNextSong;
            // Deleting the playing key from a longer list moves to the next index with
            // needLoadNextSong false. Deleting the only item clears song info and the list.
            // Deleting another key keeps the position and loads with needLoadNextSong true. The
            // load here uses NextSongCallback, not the loaded state's callback.
            if (deleteKey.equals(playKey)) {
              List playedList = playContext.getPlayList(workingMusicType);
              if (playedList != null && playedList.size() > 1) {
                nextPosition = playContext.getNextPlayIndex(workingMusicType, playKey);
                PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "delete the playing item, working type pos: "
                    + workingMusicType.getPlayPosition() + ", curPos: " + nextPosition);
              } else {
                onlyOneItem = true;
              }
              needLoadNextSong = onlyOneItem;
            } else {
              needLoadNextSong = true;
            }

            if (onlyOneItem) {
              PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "only has one item in play list");
              MusicPlayerStatusManager.getInstance().notifySongInfo(workingMusicType, null, null, null);
              removePlayItemsAndNotifyChange(workingMusicType, deleteKeys);
              List playList = playContext.getPlayList(workingMusicType);
              if (!MusicTypeManager.getInstance().updateMusicType(workingMusicType, playList, null)) {
                PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "failed to update music type, should not be here, check reason");
              }
              break;
            }

            playContext.loadSongListDefault(workingMusicType, nextPosition, needLoadNextSong,
                new NextSongCallback(LoadSongStateMachine.this, msg, deleteKeys));
            break;
          }

          removePlayItemsAndNotifyChange(workingMusicType, deleteKeys);
          List playedList = playContext.getPlayList(workingMusicType);
          // When every item is removed, the type is updated with the empty list and song info is
          // cleared, leaving no playing song.
          if (playedList.size() <= 0) {
            if (!MusicTypeManager.getInstance().updateMusicType(workingMusicType, playedList, null)) {
              PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "failed to update music type, should not be here, check reason");
            }

            MusicPlayerStatusManager.getInstance().notifySongInfo(workingMusicType, null, null, null);
            break;
          }

          // pick a random position, avoiding the previous pick when possible
          ShuffleState shuffle = shuffleState;
          int length = playedList.size();
          int rand = 0;
          if (length > 0) {
            // Example: with three items and lastIndex 1, the loop draws again until 0 or 2 comes
            // up; with one item it stops at 0 even though that repeats. The pick becomes the new
            // playing song, and its neighbours are reported.
            do {
              rand = shuffle.random.nextInt(length);
            } while (rand == shuffle.lastIndex && length > 1);
            shuffle.lastIndex = rand;
          }
          MusicSongBean musicSongBean = playContext.getSongByPosition(workingMusicType, rand);
          if (!MusicTypeManager.getInstance().updateMusicType(workingMusicType, playedList, musicSongBean)) {
            PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "failed to update music type, should not be here, check reason");
          }

          MusicPlayerStatusManager.getInstance().notifySongInfo(workingMusicType,
              playContext.getPreviousSong(workingMusicType, musicSongBean),
              musicSongBean, playContext.getNextSong(workingMusicType, musicSongBean));
          break;
        }
        case 40: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, msg: EVENT_PLAY_AT_NEXT");
          MusicType musicType = workingMusicType;
          MusicSongBean song = (MusicSongBean) msg.obj;
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "playAtNextAndNotifyChange, type: " + musicType);
          break;
        }
        case 43: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, EVENT_SEEK_TO");
          if (currentSong != null) {
            // A seek from stopped first soft-sets the current song, then seeks and moves to
            // loaded, whose entry refreshes song info.
            safeSoftSetSong();
            seekPlayer((Long) msg.obj);
            handler.destState = loadedState;
          } else {
            PlayerLog.warn("BASE_PLAYER_LoadSongStateMachine", "Seek to, but no loaded song");
          }

          break;
        }

        case 44: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, msg: EVENT_DELETE_PLAY_ITEMS_FROM_ALL_TABLE");
          break;
        }

        case 45: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, msg: EVENT_PLAY_SPECIFIC_POSITION");
          int index = (Integer) msg.obj;
          // From stopped the Boolean sent with message 15 is FALSE, whereas LoadedState case 45
          // sends TRUE; both request a soft load.
          sendMessage(Boolean.FALSE, 15, index, 2);
          handler.destState = loadingState;
          break;
        }

        case 49: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, msg: EVENT_PLAY_NEXT_SONG_CONTINUE");
          playNextSong(LoadSongStateMachine.this);
          break;
        }

        case 50: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, msg: EVENT_PLAY_PREVIOUS_SONG_CONTINUE");
          playPreviousSong(LoadSongStateMachine.this);
          break;
        }

        case 63: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, EVENT_SET_IJK_OPTION_INFO, ignore");
          break;
        }

        case 58: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, msg: EVENT_CLEAR_PLAY_LIST");
          // Unlike LoadedState case 58, the player is not paused and the state does not change.
          removePlayListAndNotifyChange(workingMusicType);
          currentSong = null;
          break;
        }

        case 60: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, EVENT_STOP_SONG");
          // Pauses the player and abandons focus without a transition, as the machine is already
          // stopped.
          pausePlayer(true);
          AudioFocusManager focusManager = AudioFocusManager.getInstance();
          focusManager.audioManager.abandonAudioFocus(focusManager.focusChangeListener);
          focusManager.hasAudioFocus = false;
          focusManager.focusState = AudioManager.AUDIOFOCUS_NONE;
          break;
        }
        case 66: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateStopped, msg: EVENT_PLAY_AT_NEXT_SONGS");
          MusicType musicType = workingMusicType;
          List songList = (List) msg.obj;
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "playAtNextSongsAndNotifyChange, type: " + musicType);
          break;
        }
        default: {
          return false;
        }
      }

      return true;
    }
  }

  /**
   * Parent of all other states. It handles load requests, stops, audio book page updates and
   * pay-status updates.
   */
  public final class DefaultState extends AppContextProvider {
    @Override
    public final void enter() {}

    @Override
    public final boolean processMessage(Message msg) {
      switch (msg.what) {
        case 0: {
          PlayerLog.debug(
              "BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateDefault, msg: EVENT_LOAD_REQUEST");
          MusicType requestType = (MusicType) msg.obj;
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine", "type - " + requestType);
          if (requestType != null) {
            // needAudioFocus is always true, so a request whose type does not need focus is
            // deferred and replayed from the stopped state. Otherwise the request type becomes the
            // working type and the machine moves to loading without queuing a load message.
            if (requestType.needAudioFocus() != needAudioFocus) {
              PlayerLog.debug(
                  "BASE_PLAYER_LoadSongStateMachine",
                  "processMessage: audio focus req changes, defer msg and switch to stopped.");
              deferMessage(msg);
              handler.destState = stoppedState;
            } else {
              PlayerLog.debug(
                  "BASE_PLAYER_LoadSongStateMachine",
                  "processMessage: switch type without audio focus req change");
              if (!requestType.equals(workingMusicType)) {
                PlayerLog.debug(
                    "BASE_PLAYER_LoadSongStateMachineBase",
                    "stopPlayer: player: " + VivoPlayerProxy.getInstance());
              }

              workingMusicType = requestType;
              handler.destState = loadingState;
            }
          } else {
            PlayerLog.warn(
                "BASE_PLAYER_LoadSongStateMachine",
                "processMessage: ignore EVENT_LOAD_REQUEST due tonull type");
          }

          return true;
        }
        case 4: {
          PlayerLog.debug("BASE_PLAYER_LoadSongStateMachine",
              "processMessage in LoadStateDefault, msg: EVENT_STOP");
          MusicStatus.SongStoppedReason reason = (msg.obj == null)
              ? null
              : ((MusicPlayerManager.StopArg) msg.obj).mStoppedReason;
          // The reason is stored before pausing, so StoppedState.enter reports it.
          stoppedReason = reason;
          pausePlayer(true);
          handler.destState = stoppedState;
          break;
        }
        case 10: {
          PlayerLog.debug(
              "BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateDefault, msg: EVENT_UPDATE_PLAYING_INFO");
          return true;
        }
        case 39: {
          PlayerLog.debug(
              "BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateDefault, msg: EVENT_NEW_PAGE_LOADED");
          // Song info is dispatched again, with neighbours derived from the current song bean,
          // because a newly loaded audio book page can change them.
          if (currentSong != null && currentSong.getSongBean() != null) {
            PlayerLog.debug(
                "BASE_PLAYER_LoadSongStateMachine", "notify song info change after audio book new page loaded");
            MusicPlayerStatusManager.getInstance().dispatchSongInfo(
                workingMusicType,
                playContext.getPreviousSong(workingMusicType, currentSong.getSongBean()),
                currentSong.getSongBean(),
                playContext.getNextSong(workingMusicType, currentSong.getSongBean()), true);
          }

          return true;
        }
        case 41: {
          PlayerLog.debug(
              "BASE_PLAYER_LoadSongStateMachine", "processMessage in LoadStateDefault, msg: EVENT_UPDATE_PAY_STATUS");
          // obj is the list passed to playContext.updatePayStatus for the working type; no
          // transition happens.
          playContext.updatePayStatus(workingMusicType, (List) msg.obj);
          break;
        }
      }

      // The switch has no default branch, so any code without a case is reported as handled rather
      // than refused.
      return true;
    }
  }
}
