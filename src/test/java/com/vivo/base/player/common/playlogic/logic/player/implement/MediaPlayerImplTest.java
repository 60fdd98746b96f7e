package com.vivo.base.player.common.playlogic.logic.player.implement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The platform MediaPlayer behind the engine: sources, start and speed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaPlayerImplTest {
    @Test
    public void startAppliesTheSpeedLastAskedFor() {
        MediaPlayerImpl player = new MediaPlayerImpl();
        player.setOnPreparedListener(p -> { });
        prepare(player, "/music/first.wav");
        player.start();
        // 1.5 is asked for while the first song plays.
        player.setSpeed(1.5f);
        // The next song starts at normal speed, and the user asks for normal speed before it plays.
        prepare(player, "/music/second.wav");
        // The 1.0 asked for now must win over the 1.5 left from the first song.
        player.setSpeed(1.0f);
        player.start();
        assertEquals(1.0f, player.getPlaySpeed(), 0f);
    }

    private static void prepare(MediaPlayerImpl player, String path) {
        // Robolectric's player prepares only sources it has media info for: 5000 ms long, no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        player.setDataSource(path);
        // The prepared callback runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
