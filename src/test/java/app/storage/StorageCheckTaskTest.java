package app.storage;

import static org.junit.Assert.assertFalse;

import com.vivo.base.player.common.manager.MusicStorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StorageCheckTaskTest {

  /** A stock device answers no mounted state through the hidden lookup; that is not low storage. */
  @Test
  public void unreadableVolumeStateDoesNotCountAsLowStorage() {
    // Set to true first, so the assertion shows run() cleared the flag.
    MusicStorageManager.isLowStorage = true;
    // run() is called on the test thread, so the flag is settled before the assertion.
    new StorageCheckTask(RuntimeEnvironment.getApplication()).run();
    assertFalse(MusicStorageManager.isLowStorage);
  }
}
