/*
 * Static helpers that classify track paths, derive a local song id, and hold a fixed list of
 * directory fragments.
 */
package com.vivo.base.player.common.playlogic.common;

import app.log.PlayerLog;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.reflect.AppUtils;

public final class PlayUtils {

    /**
     * A null bean counts as a placeholder. Otherwise the path must end with one of two fixed
     * suffixes, and the match is case-sensitive.
     */
    public static boolean isPlaceholderTrack(MusicSongBean musicSongBean) {
        if (musicSongBean == null) return true;
        return AppUtils.isNotEmpty(
                musicSongBean.getTrackFilePath()
        ) && (musicSongBean.getTrackFilePath().endsWith("activator/channel.mp3")
                || musicSongBean.getTrackFilePath().endsWith("encode_out.wav"));
    }

    /**
     * Lowercasing with Locale.ROOT makes the match case-insensitive whatever the device locale, so
     * "/FileProvider/x" and "/file_provider/y" both match.
     */
    public static boolean isFileProviderPath(String musicPath) {
        return AppUtils.isNotEmpty(
                musicPath
        ) && (musicPath.toLowerCase(Locale.ROOT).contains("fileprovider")
                || musicPath.toLowerCase(Locale.ROOT).contains("file_provider"));
    }

    /**
     * A path given as a content provider URI, which the player cannot open as a file.
     */
    public static boolean isContentUri(String musicPath) {
        return AppUtils.isNotEmpty(musicPath) && musicPath.startsWith("content://");
    }

    /**
     * Prefers the track id and falls back to the generic id. A null bean and a bean with neither
     * id both give "UNKNOWN", so callers cannot tell those two cases apart.
     */
    public static String calculateLocalSongId(MusicSongBean musicSongBean) {
        if (musicSongBean == null) {
            PlayerLog.warn("PlayUtils", "calculateLocalSongId, should not be here, check reason");
            // supposedly should not be here
            return "UNKNOWN";
        }
        if (!AppUtils.isEmpty(musicSongBean.getTrackId())) {
            return musicSongBean.getTrackId();
        }
        if (!AppUtils.isEmpty(musicSongBean.getId())) {
            return musicSongBean.getId();
        }
        // supposedly should not be here
        return "UNKNOWN";
    }

    /**
     * Each directory appears in a capitalised and a lowercase form, and audiobook in both singular
     * and plural, because plain string entries cannot match case-insensitively.
     */
    public final static List<String> excludedDirs = new ArrayList<>();
    static {
        excludedDirs.add("/Alarms/");
        excludedDirs.add("/alarms/");
        excludedDirs.add("/Audiobooks/");
        excludedDirs.add("/audiobooks/");
        excludedDirs.add("/audiobook/");
        excludedDirs.add("/Audiobook/");
        excludedDirs.add("/Notifications/");
        excludedDirs.add("/notifications/");
        excludedDirs.add("/Podcasts/");
        excludedDirs.add("/podcasts/");
        excludedDirs.add("/Ringtones/");
        excludedDirs.add("/ringtones/");
        excludedDirs.add("/Record/");
        excludedDirs.add("/record/");
    }
}
