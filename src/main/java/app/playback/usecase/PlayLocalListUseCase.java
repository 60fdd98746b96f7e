/*
 * Starts playback of a song list supplied by the caller. After the policy and player-manager
 * checks, it rejects a null type or an empty list. It then sends message 28 with a PlayListInfo
 * built from one of two lists: the whole list when it holds at most MAX_LOCAL_SONG_LIST + 1 songs,
 * or otherwise a window of MAX_LOCAL_SONG_LIST songs cut around the play position. In both
 * branches, filterInvalidLocalSongBean gives the start index, which is clamped into range before
 * sending. The plain ALLOW response is sent even when nothing went out.
 */
package app.playback.usecase;

import app.log.PlayerLog;
import app.statemachine.BaseServiceProxy;
import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.common.playlogic.common.MusicTypeManager;
import com.vivo.base.player.common.playlogic.common.entities.ControlStrategy;
import com.vivo.base.player.common.playlogic.common.entities.ControlStrategySet;
import com.vivo.base.player.common.playlogic.common.entities.PlayListInfo;
import com.vivo.base.player.common.playlogic.logic.MusicPlayerManager;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.util.ArrayList;
import java.util.List;

public final class PlayLocalListUseCase extends PolicyUseCase {

    @Override
    public void executeUseCase(UseCase.RequestValues requestValues) {
        PlayLocalListRequestValue requestValue = (PlayLocalListRequestValue) requestValues;
        if (requestValue == null) {
            PlayerLog.warn("BASE_PLAYER_PlayLocalList", "executeUseCase, null parameter - " + requestValue);
            return;
        }

        MusicTypeManager.getInstance();
        MusicType musicType = requestValue.musicType;
        ControlStrategySet playStrategy = MusicTypeManager.getControlStrategySet(musicType);
        // This request is governed by the play-list strategy. A refusal returns that strategy with
        // code 0x101, and a missing manager returns code 0x100.
        if(playStrategy.getPlayListStrategy() != ControlStrategy.ALLOW) {
            PlayerLog.warn("BASE_PLAYER_PlayLocalList", "executeUseCase: PlayList is not allowed according to musicType policy!");
            callback.onResponse(requestValue, new PlayLocalListResponseValue(musicType, playStrategy.getPlayListStrategy()));
            return;
        }
        MusicPlayerManager musicPlayerManager = playerManager;
        if (musicPlayerManager == null) {
            PlayerLog.debug("BASE_PLAYER_PlayLocalList",  "executeUseCase, player init failed");
            callback.onResponse(requestValue, new PlayLocalListResponseValue(musicType, 0));
            return;
        }
        List<MusicSongBean> localList = requestValue.songList;
        int pos = requestValue.playPosition;
        int tablePosition = requestValue.tablePosition;

        // A null type and an empty list both answer with the plain ALLOW response, not an error
        // code, and send nothing. The empty-list check runs after resetRetryCounters, so the
        // counters are reset even when nothing is played.
        if (musicType == null) {
            PlayerLog.warn("BASE_PLAYER_MusicPlayerManager",  "requestPlayLocalList: null type");
            callback.onResponse(requestValue, new PlayLocalListResponseValue(musicType));
            return;
        }
        int typeValue = musicType.getType();
        PlayerLog.debug("BASE_PLAYER_MusicPlayerManager",  "requestPlayLocalList, type: "
                + typeValue + ", position: " + pos
                + ", MAX_LOCAL_SONG_LIST: " + MusicPlayerManager.MAX_LOCAL_SONG_LIST);
        musicPlayerManager.resetRetryCounters();
        if (localList == null || localList.size() <= 0) {
            PlayerLog.warn("BASE_PLAYER_MusicPlayerManager",  "requestPlayLocalList: invalid parameter");
            callback.onResponse(requestValue, new PlayLocalListResponseValue(musicType));
            return;
        }
        BaseServiceProxy musicStateMachine = musicPlayerManager.stateMachine;
        // A list that is small enough goes as a whole. The filter's returned start index is
        // clamped into [0, size-1]; for a 5-song list, a result of 5 becomes 4 and -1 becomes 0.
        if (localList.size() <= MusicPlayerManager.MAX_LOCAL_SONG_LIST + 1) {
            int filteredPos = MusicPlayerManager.filterInvalidLocalSongBean(musicType, localList, pos);
            if (filteredPos >= localList.size()) {
                filteredPos = localList.size() - 1;
            }
            if (filteredPos < 0) {
                filteredPos = 0;
            }
            PlayerLog.debug("BASE_PLAYER_MusicPlayerManager",  "requestPlayLocalList, size: " + localList.size() + ", pos: " + filteredPos);
            // The list is checked again after filtering. If it is empty, only a warning is logged
            // and no message is sent.
            if (localList.size() > 0) {
                musicStateMachine.sendMessage(28, (new PlayListInfo.Builder())
                        .musicType(musicType)
                        .songBeanList(localList)
                        .songBeanMap(null)
                        .append(false)
                        .position(filteredPos)
                        .extra("")
                        .object(null)
                        .isPlayHistory(false)
                        .tablePosition(tablePosition)
                        .isReplaceCurrent(false).build());
            } else {
                PlayerLog.warn("BASE_PLAYER_MusicPlayerManager",  "no song after filter");
            }
        } else {
            // the list is too long: keep a window of MAX_LOCAL_SONG_LIST songs around the play position
            int size = localList.size();
            // halfWindow decides which end the window sticks to. With a limit of 10 and a list of
            // 30 songs, halfWindow is 5. At pos 3, songs 0-9 are copied and play starts at index
            // 3. At pos 12, songs 7-16 are copied and play starts at 5. At pos 27, with only 3
            // songs left, songs 20-29 are copied and play starts at 7, which is 27 - 20.
            int halfWindow = (MusicPlayerManager.MAX_LOCAL_SONG_LIST + 1) / 2;
            List<MusicSongBean> window = new ArrayList();
            // After the branches, max holds the play position inside the window, and min is reused
            // for the filtered start index.
            int max;
            int min;
            // The list is known to be longer than the limit here, so copying indices 0 to limit-1
            // stays in range, and pos is already the position inside the window.
            if (pos <= halfWindow) {
                max = pos;
                min = 0;
                while (min < MusicPlayerManager.MAX_LOCAL_SONG_LIST) {
                    window.add(localList.get(min));
                    ++min;
                }
            } else if (size - pos >= halfWindow) {
                // Centres the window so that it starts limit/2 songs before pos, which puts pos at
                // index limit/2. The condition size - pos >= halfWindow keeps the window's end
                // inside the list.
                min = Math.max(0, pos - MusicPlayerManager.MAX_LOCAL_SONG_LIST / 2);
                max = min + MusicPlayerManager.MAX_LOCAL_SONG_LIST;
                while (min < max) {
                    window.add(localList.get(min));
                    ++min;
                }
                max = MusicPlayerManager.MAX_LOCAL_SONG_LIST / 2;
            } else {
                // Near the tail, the window is pulled back so that it ends at the last song. Its
                // start is pos - limit/2 minus the shortfall limit/2 - (size - pos), and the play
                // position moves forward by that same shortfall.
                max = pos - MusicPlayerManager.MAX_LOCAL_SONG_LIST / 2;
                min = MusicPlayerManager.MAX_LOCAL_SONG_LIST / 2;
                min = Math.max(0, max - (min - (size - pos)));
                max = min + MusicPlayerManager.MAX_LOCAL_SONG_LIST;
                while (min < max) {
                    window.add(localList.get(min));
                    ++min;
                }
                max = MusicPlayerManager.MAX_LOCAL_SONG_LIST / 2 + (MusicPlayerManager.MAX_LOCAL_SONG_LIST / 2 - (size - pos));
            }

            // Applies the same filtering and clamping as the short-list branch, this time to the
            // window and the play position inside it.
            min = MusicPlayerManager.filterInvalidLocalSongBean(musicType, window, max);
            if (min >= window.size()) {
                min = window.size() - 1;
            }
            if (min < 0) {
                min = 0;
            }
            PlayerLog.debug("BASE_PLAYER_MusicPlayerManager",  "filterInvalidLocalSongBean, size: " + window.size() + ", pos: " + min + ", trimPos: " + max);
            if (window.size() > 0) {
                musicStateMachine.sendMessage(28, new PlayListInfo.Builder()
                        .musicType(musicType)
                        .songBeanList(window)
                        .songBeanMap(null)
                        .append(false)
                        .position(min)
                        .extra("")
                        .object(null)
                        .isPlayHistory(false)
                        .tablePosition(tablePosition)
                        .isReplaceCurrent(false)
                        .build());
            } else {
                PlayerLog.warn("BASE_PLAYER_MusicPlayerManager",  "no song after filter");
            }
        }
        // Reached after either branch, including when the filtered list was empty and nothing was
        // sent.
        callback.onResponse(requestValue, new PlayLocalListResponseValue(musicType));
    }

    /**
     * The only constructor fixes playPosition at 0 and tablePosition at -1, and keeps the caller's
     * list reference as is. tablePosition is passed into PlayListInfo unchanged.
     */
    public static final class PlayLocalListRequestValue extends PolicyUseCase.PolicyRequestValues {
        public final List<MusicSongBean> songList;

        public final int playPosition;

        public final int tablePosition;

        public PlayLocalListRequestValue(MusicType type, List<MusicSongBean> songList) {
            super(type);
            this.playPosition = 0;
            this.tablePosition = -1;
            this.songList = songList;
        }

        @Override
        public UseCase createUseCase() {
            return new PlayLocalListUseCase();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("PlayLocalListRequest{");
            sb.append("playPosition=");
            sb.append(playPosition);
            sb.append("songList=");
            sb.append(songList);
            sb.append("} ");
            sb.append(super.toString());
            return sb.toString();
        }
    }

    public static final class PlayLocalListResponseValue extends PolicyUseCase.PolicyPlayResponseValues {


        public PlayLocalListResponseValue(MusicType type) {
            super(type, ControlStrategy.ALLOW);
        }


        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("PlayLocalListResponse");
            sb.append("{");
            sb.append("}");
            sb.append(" ");
            sb.append(super.toString());
            return sb.toString();
        }

        /**
         * Answers the missing-manager case with code 0x100 and ALLOW, whatever the int argument
         * is.
         */
        public PlayLocalListResponseValue(MusicType musicType, int scene) {
            super(musicType, 0x100, ControlStrategy.ALLOW);
        }

        /**
         * Code 0x101 carries the play-list strategy that refused the request.
         */
        public PlayLocalListResponseValue(MusicType musicType, ControlStrategy controlStrategy) {
            super(musicType, 0x101, controlStrategy);
        }
    }
}
