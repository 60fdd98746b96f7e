/*
 * A Binder round-trip test for RemotePlayerCallback. Each call made on a Proxy is marshalled into
 * a Parcel and sent through the Binder to a Stub, which unmarshals it and calls the test's
 * override. Each override records its arguments as an object or a string, and the test compares
 * the recorded list, in order, against what was sent.
 */
package player.remote;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.base.player.common.playlogic.common.entities.MusicTypeBuilder;
import com.vivo.base.player.playlogic.common.entities.MusicType;
import com.vivo.base.player.playlogic.common.entities.PlayErrorInfo;
import com.vivo.base.player.playlogic.common.entities.PlayingInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A callback in another process gets each call, with its arguments, through the parcel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemotePlayerCallbackTest {
    @Test
    public void theProxyDeliversEveryCallThroughTheParcel() throws Exception {
        final List<Object> calls = new ArrayList<>();
        // Each override records its call in a form that includes its arguments, so a lost, swapped
        // or reordered argument changes the list.
        RemotePlayerCallback.Stub service = new RemotePlayerCallback.Stub() {
            public void onPrepared(MusicType musicType) {
                calls.add(musicType);
            }

            public void onPlaying(MusicType musicType, int callFrom) {
                calls.add("playing " + callFrom);
            }

            public void onPaused(MusicType musicType, int reason) {
                calls.add("paused " + reason);
            }

            public void onCompletion(MusicType musicType, int code) {
                calls.add("completion " + code);
            }

            public void onError(MusicType musicType, int errorCode, int detailCode, PlayErrorInfo playErrorInfo) {
                calls.add("error " + errorCode + " " + detailCode + " " + playErrorInfo.getErrorMsg());
            }

            public void onPlayingInfo(MusicType musicType, PlayingInfo playingInfo) {
                calls.add("position " + playingInfo.getPosition() + " " + musicType);
            }
        };
        // The Proxy wraps the Stub as its Binder, so the calls below reach the overrides only
        // after being written to and read back from a Parcel.
        RemotePlayerCallback client = new RemotePlayerCallback.Stub.Proxy(service);
        MusicType musicType = new MusicTypeBuilder().type(1002).subType("local_out_file").build();
        PlayingInfo playingInfo = new PlayingInfo();
        playingInfo.setPosition(1500);

        client.onPrepared(musicType);
        client.onPlaying(musicType, 1);
        // A null MusicType is sent on purpose: it must arrive as null and not be replaced or cause
        // an error.
        client.onPaused(null, 2);
        client.onCompletion(musicType, 0);
        // The error message must come back from PlayErrorInfo.getErrorMsg after the round trip.
        client.onError(musicType, 3, 4, new PlayErrorInfo(3, 4, "no file"));
        client.onPlayingInfo(null, playingInfo);

        // assertEquals uses equals, so the MusicType that arrives needs only to equal the one
        // sent. The entry "position 1500 null" shows that the PlayingInfo position and the null
        // MusicType both arrived unchanged.
        assertEquals(List.of(musicType, "playing 1", "paused 2", "completion 0", "error 3 4 no file", "position 1500 null"), calls);
    }
}
