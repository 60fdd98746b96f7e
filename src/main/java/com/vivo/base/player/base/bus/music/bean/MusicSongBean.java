/*
 * Song value object holding image references, paths, ids, names, duration and source. It supports
 * shallow copying and identity based on the track id. equals and hashCode both depend on trackId.
 * equals also requires a matching id when this bean's id parses to a positive number.
 */
package com.vivo.base.player.base.bus.music.bean;

import app.log.PlayerLog;

import java.io.Serializable;

import kotlin.reflect.CompatUtils;

/**
 * 歌曲视图对象
 */
public class MusicSongBean implements Serializable, Cloneable {
    private static final String TAG = "MusicSongBean";
    /**
     * 小图
     */
    protected String smallImage;
    /**
     * 大图
     */
    protected String bigImage;
    /**
     * 本地歌曲的绝对路径
     */
    protected String absolutePath;
    /**
     * id
     */
    protected String id;
    /**
     * 歌曲id
     */
    protected String trackId;
    /**
     * song name
     */
    protected String name;
    /**
     * artist name
     */
    protected String artistName;
    /**
     * album name
     */
    protected String albumName;
    /**
     * playlist track id
     */
    private String playlistTrackId;
    /**
     * middle size image
     */
    private String middleImage;
    /**
     * track file path
     */
    protected String trackFilePath;
    /**
     * song duration
     */
    private int duration;
    /**
     * song source
     */
    private int source = -1;

    /**
     * super.clone copies the fields shallowly, which gives independent copies because every field
     * is a String or an int. The class is Cloneable, so the fallback to an empty bean is reached
     * only if super.clone throws.
     */
    @Override
    public Object clone() {
        Object cloned;
        try {
            cloned = super.clone();
        } catch (CloneNotSupportedException e) {
            PlayerLog.errorWithThrowable(TAG, "clone CloneNotSupportedException:", e);
            cloned = new MusicSongBean();
        }
        return cloned;
    }

    /**
     * copy object
     */
    public MusicSongBean copy() {
        // The cast holds because Object.clone returns an instance of the runtime class, including
        // subclasses.
        return (MusicSongBean) clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        MusicSongBean bean = (MusicSongBean) obj;
        long id;
        // Parses this bean's id. A null id gives 0, and empty or non-numeric text gives -1 after
        // logging. So an id of "42" must match the other bean's id, while ids of "abc" or null
        // compare track ids only.
        if (getId() != null) {
            String idString = getId();
            id = -1L;
            if (!CompatUtils.isEmpty(idString)) {
                try {
                    id = Long.parseLong(idString);
                } catch (NumberFormatException e) {
                    PlayerLog.error("StringUtil", "getLongByString exception = " + e);
                }
            }
        } else {
            id = 0L;
        }
        // A positive numeric id must match as well as the track id; any other id compares only the
        // track ids, so equal beans always share the track id that hashCode uses.
        if (id > 0L && getId() != null) {
            return getId().equals(bean.getId()) && CompatUtils.isEqual(getTrackId(), bean.getTrackId());
        }
        return CompatUtils.isEqual(getTrackId(), bean.getTrackId());
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getBigImage() {
        return bigImage;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getMiddleImage() {
        return middleImage;
    }

    public String getName() {
        return name;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public int getSource() {
        return source;
    }

    public String getTrackFilePath() {
        return trackFilePath;
    }

    public String getTrackId() {
        return trackId;
    }

    @Override
    public int hashCode() {
        // Seeded with 31, so a null trackId hashes to 31 and a trackId of "a" hashes to 31 + 97 =
        // 128.
        return 31 + (trackId == null ? 0 : trackId.hashCode());
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMiddleImage(String middleImage) {
        this.middleImage = middleImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTrackFilePath(String trackFilePath) {
        this.trackFilePath = trackFilePath;
    }

    /**
     * Changing trackId changes both equality and the hash code, so a bean should not be changed
     * this way while it sits in a hash-based collection.
     */
    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    @Override
    public String toString() {
        // Includes only some fields; album, artist, middle image, absolute path and playlist track
        // id are left out.
        return "name = " + name + "; id = " + id + "; trackId = " + trackId + "; source = " + source +
                "; trackFilePath = " + trackFilePath + "; duration = " + getDuration() + "; smallImage = " +
                smallImage + "; bigImage = " + bigImage;
    }
}
