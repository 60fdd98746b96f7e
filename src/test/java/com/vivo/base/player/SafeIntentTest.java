/*
 * Checks that SafeIntent accepts a null Intent and answers null for its data, and that wrapping a
 * real view intent passes its action and string extra through unchanged.
 */
package com.vivo.base.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.vivo.base.player.base.mvvm.single.safebean.SafeIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SafeIntentTest {

  @Test
  public void wrapsNullAndCopiesIntent() {
    SafeIntent empty = new SafeIntent((Intent) null);
    assertNull(empty.getData());
    // The file URI and the extra give the wrapper real values to hand back, so the test can
    // compare them.
    Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/a.mp3"));
    view.putExtra("playFrom", "x");
    SafeIntent safe = new SafeIntent(view);
    assertEquals(Intent.ACTION_VIEW, safe.getAction());
    assertEquals("x", safe.getStringExtra("playFrom"));
  }
}
