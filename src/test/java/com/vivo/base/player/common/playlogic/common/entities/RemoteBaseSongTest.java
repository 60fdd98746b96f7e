/*
 * Checks that two RemoteBaseSongs built from the same type and bean are equal and hash alike when
 * they differ only in the last flag of their PlaySongInfo.
 */
package com.vivo.base.player.common.playlogic.common.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.base.player.AppTestRunner;
import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import player.PlaySongInfo;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class RemoteBaseSongTest {

    @Test
    public void theSameSongForcedToAnotherPlayerIsFoundInAHashSet() {
        MusicType type = new MusicTypeBuilder().type(1001).build();
        MusicSongBean bean = new MusicSongBean();
        bean.setTrackId("track");
        RemoteBaseSong song = new RemoteBaseSong(type, new PlaySongInfo(null, null, type, false, false), bean, true, false);
        // Only the fifth PlaySongInfo argument changes: true here, against false above.
        RemoteBaseSong forced = new RemoteBaseSong(type, new PlaySongInfo(null, null, type, false, true), bean, true, false);
        assertEquals(song, forced);
        // A HashSet finds the second song only if its hashCode matches the first's as well as
        // equals, so the flag must stay out of the hash too.
        assertTrue(new HashSet<>(Collections.singleton(song)).contains(forced));
    }
}
