/*
 * Pins MusicSongBean equality: songs without an id are told apart by track id, and a HashSet
 * lookup must agree with List.contains, so hashCode has to follow whatever equals decides.
 */
package com.vivo.base.player.base.bus.music.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.vivo.base.player.AppTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class MusicSongBeanTest {

    /**
     * Builds a bean that carries only the two fields equality is tested on.
     */
    private static MusicSongBean song(String id, String trackId) {
        MusicSongBean song = new MusicSongBean();
        song.setId(id);
        song.setTrackId(trackId);
        return song;
    }

    @Test
    public void songsWithoutAnIdDifferByTrack() {
        assertNotEquals(song(null, "file:///a.wav"), song(null, "file:///b.wav"));
        assertEquals(song(null, "file:///a.wav"), song(null, "file:///a.wav"));
    }

    @Test
    public void aHashSetFindsWhatEqualsFinds() {
        // These songs have the same id but different track URIs, so whichever way equals rules,
        // the hash lookup must give the same answer as the linear one.
        MusicSongBean song = song("42", "content://media/external/audio/media/42");
        MusicSongBean other = song("42", "content://downloads/42");
        List<MusicSongBean> list = Collections.singletonList(song);
        assertEquals(list.contains(other), new HashSet<>(list).contains(other));
    }
}
