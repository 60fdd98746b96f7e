package com.vivo.base.player.playoutmusic;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.base.mvvm.single.safebean.SafeIntent;
import com.vivo.base.player.common.playlogic.common.entities.MusicTypeBuilder;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import app.log.PlayerLog;
import app.playout.MusicLauncher;

/**
 * 本地音乐文件
 * The launcher of a local audio file handed over by another app (a file:// or content:// URI).
 * The track keeps the URI as its track file path; its absolute path is the file's path for a
 * file:// URI and the URI itself for a content:// one.
 */
public final class LocalTrack extends MusicLauncher {

    public LocalTrack(Activity activity, SafeIntent safeIntent) {
        super(activity, safeIntent);
    }

    @Override
    public final void parseIntent() {
        final Uri uri = intent.getData();
        // Without data nothing is added: songs stays empty and songBean is not set.
        if (uri == null) {
            PlayerLog.error("playout_LocalTrack", "no data");
            return;
        }
        String uriString = uri.toString();
        boolean isFile = "file".equals(uri.getScheme());
        // A file URI has no provider to ask, so its last path segment gives the name.
        String name = isFile ? null : queryDisplayName(uri);
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // The name shown is the file name without its extension.
        if (name != null && name.lastIndexOf('.') > 0) {
            // Only the last dot counts: "a.b.mp3" becomes "a.b", and ".mp3", whose only dot is at
            // 0, stays whole.
            name = name.substring(0, name.lastIndexOf('.'));
        }
        MusicSongBean bean = new MusicSongBean();
        // The URI tells one file from another (the player keys its song cache by it); a media
        // store URI also ends in the track's numeric id.
        bean.setTrackId(uriString);
        String id = uri.getLastPathSegment();
        if (id != null && TextUtils.isDigitsOnly(id)) {
            bean.setId(id);
        }
        bean.setName(name);
        bean.setTrackFilePath(uriString);
        bean.setAbsolutePath(isFile ? uri.getPath() : uriString);
        songBean = bean;
        songs.add(bean);
        PlayerLog.debug("playout_LocalTrack", "name: " + name + ", uri: " + uriString);
    }

    /**
     * The name the providing app gives the file, or null when it gives none.
     */
    private String queryDisplayName(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            PlayerLog.error("playout_LocalTrack", "queryDisplayName: " + e.getMessage());
        } finally {
            if (cursor != null) {
                // Closed on every path, including the early return.
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onRelease() {
    }

    @Override
    public final MusicType createMusicType() {
        // The subtype sets files opened from other apps apart from other local songs.
        return new MusicTypeBuilder().type(MusicType.LOCAL_SONG_TYPE_ID).subType("local_out_file").build();
    }
}
