/*
 * Checks that a MusicStatus and its clone are equal when the current song has an id, a track id
 * and a name set.
 */
package com.vivo.base.player.common.playlogic.common.entities;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.base.player.AppTestRunner;
import com.vivo.base.player.base.bus.music.bean.MusicSongBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class MusicStatusTest {

    @Test
    public void statusesWithTheSameNamedSongAreEqual() {
        MusicSongBean song = new MusicSongBean();
        song.setId("7");
        song.setTrackId("file:///song.wav");
        song.setName("song");
        MusicStatus status = new MusicStatus();
        status.setCurrentSong(song);
        // The original's equals is called with the clone as its argument.
        assertEquals(status, status.clone());
    }
}
