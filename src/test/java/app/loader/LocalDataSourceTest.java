/*
 * Checks LocalDataSource, the playlist for files opened from outside. The checks cover next and
 * previous positions under each repeat mode, loading by position, shuffle order, and appending
 * versus replacing a list. One source instance is kept per test instance. Each check first stores
 * a list with addNewPlayList, then queries it by play id or by position.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.common.playlogic.common.entities.CommonResult;
import com.vivo.base.player.common.playlogic.common.entities.CommonResultCode;
import com.vivo.base.player.common.playlogic.common.entities.MusicSongBeanWrapper;
import com.vivo.base.player.common.playlogic.common.entities.MusicTypeBuilder;
import com.vivo.base.player.common.playlogic.common.entities.RepeatMode;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The playlist of files opened from outside: next and previous by repeat mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalDataSourceTest {
  private final LocalDataSource source = new LocalDataSource();

  private static MusicType type(RepeatMode mode) {
    // The repeat mode is passed as its ordinal.
    return new MusicTypeBuilder().type(1002).subType("local_out_file").repeatMode(mode.ordinal()).build();
  }

  private static List<MusicSongBean> songs(String... ids) {
    List<MusicSongBean> songs = new ArrayList<>();
    for (String id : ids) {
      MusicSongBean song = new MusicSongBean();
      song.setTrackId(id);
      song.setTrackFilePath("/sdcard/" + id + ".mp3");
      songs.add(song);
    }
    return songs;
  }

  /** Loads a position and returns the play id of the song found, or null with ERROR_NO_DATA. */
  private String load(MusicType type, int position, boolean cache) {
    List<CommonResult> results = new ArrayList<>();
    // The callback collects results, and only the first result is read.
    source.loadSongList(type, position, cache, false, results::add);
    CommonResult result = results.get(0);
    MusicSongBeanWrapper wrapper = (MusicSongBeanWrapper) result.getFirstResult();
    if (wrapper == null) {
      assertEquals(CommonResultCode.ERROR_NO_DATA, result.getCode());
      return null;
    }
    return wrapper.getPlayId();
  }

  @Test
  public void listOrderWrapsBackAndOnlyRepeatAllGoesPastTheEnd() {
    for (RepeatMode mode : new RepeatMode[] {RepeatMode.REPEAT_ALL, RepeatMode.SINGLE, RepeatMode.ORDER}) {
      MusicType type = type(mode);
      source.addNewPlayList(type, songs("a", "b", "c"), false);
      // Trace for a, b, c: next after a is position 1. Next after c wraps to 0 only under
      // REPEAT_ALL; the other modes give 3, one past the end.
      assertEquals(1, source.getNextPlayPosition(type, "a"));
      assertEquals(mode == RepeatMode.REPEAT_ALL ? 0 : 3, source.getNextPlayPosition(type, "c"));
      assertEquals(1, source.getPreviousPlayPosition(type, "c"));
      // Previous of the first song wraps to the last position, 2, in every mode.
      assertEquals(2, source.getPreviousPlayPosition(type, "a"));
      assertEquals("b", load(type, 1, true));
      // Loading position 3 wraps to a only under REPEAT_ALL. The other modes report ERROR_NO_DATA.
      assertEquals(mode == RepeatMode.REPEAT_ALL ? "a" : null, load(type, 3, true));
    }
  }

  @Test
  public void shuffleWalksEverySongOnceInShuffledOrderAndWraps() {
    MusicType type = type(RepeatMode.SHUFFLE);
    source.addNewPlayList(type, songs("a", "b", "c", "d"), false);
    // The shuffle order comes back as play ids joined by ';'.
    String[] shuffled = source.getShufflePlayIds(type).split(";");
    assertEquals(4, shuffled.length);
    String key = shuffled[0];
    // Positions count along the shuffled order. Step 4 wraps to position 0 and to shuffled[0], so
    // each of the four songs comes up once.
    for (int step = 1; step <= 4; step++) {
      int next = source.getNextPlayPosition(type, key);
      assertEquals(step % 4, next);
      key = load(type, next, false);
      assertEquals(shuffled[step % 4], key);
    }
    assertEquals(3, source.getPreviousPlayPosition(type, shuffled[0]));
    // Although next wraps in shuffle, loading position 4 directly finds no song.
    assertNull(load(type, 4, false));
  }

  @Test
  public void twoSongsGiveTheOtherSongBothWays() {
    MusicType type = type(RepeatMode.REPEAT_ALL);
    source.addNewPlayList(type, songs("a", "b"), false);
    // With two songs, both next and previous from position 0 give b.
    assertEquals("b", source.getNextSong(type, 0).getTrackId());
    assertEquals("b", source.getPreviousSong(type, 0).getTrackId());
    assertEquals("a", source.getNextSong(type, 1).getTrackId());
  }

  @Test
  public void appendKeepsTheListAndAddsNewSongsAfterIt() {
    MusicType type = type(RepeatMode.REPEAT_ALL);
    source.addNewPlayList(type, songs("a", "b"), false);
    // With append set, the b already in the list is not added again, and only c goes after it. The
    // next call without append replaces the whole list.
    source.addNewPlayList(type, songs("b", "c"), true);
    assertEquals("a;b;c", source.getPlayIds(type));
    source.addNewPlayList(type, songs("d"), false);
    assertEquals("d", source.getPlayIds(type));
  }
}
