/*
 * Covers the special cases of PermissionRequestUtil.checkPermission and the positive button of
 * PermissionDialogClickListener. Permissions are granted through the shadow of the Robolectric
 * application. App ops are set through the shadow AppOpsManager. The settings intent is read back
 * from the application's record of started activities.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.vivo.base.player.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import permission.PermissionDialogListener;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class PermissionUtilTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void readStorageIsAnsweredByWriteStorage() {
    // Nothing is granted yet, so read storage is reported missing; after granting only
    // WRITE_EXTERNAL_STORAGE the same read check passes, so the check answers read storage with
    // the write grant.
    assertFalse(PermissionRequestUtil.checkPermission(app, Manifest.permission.READ_EXTERNAL_STORAGE));
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    assertTrue(PermissionRequestUtil.checkPermission(app, Manifest.permission.READ_EXTERNAL_STORAGE));
  }

  @Test
  public void bluetoothConnectFollowsItsAppOp() {
    // The runtime grant alone is not enough: with the app op set to MODE_IGNORED for this uid and
    // package, the check returns false, so it consults AppOpsManager as well.
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
    shadowOf(appOps).setMode("android:bluetooth_connect", Process.myUid(), app.getPackageName(),
        AppOpsManager.MODE_IGNORED);
    assertFalse(PermissionRequestUtil.checkPermission(app, Manifest.permission.BLUETOOTH_CONNECT));
  }

  @Test
  public void settingsButtonOpensAppDetailsAndClosesTheScreen() {
    // A created activity and a showing dialog are needed so the test can see the click both
    // dismiss the dialog and finish the activity.
    Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    Dialog dialog = new Dialog(activity);
    dialog.show();
    new PermissionDialogClickListener(new PermissionDialogListener(), activity)
        .onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    // The positive button is expected to open this app's details page, addressed by a "package:"
    // URI built from the package name.
    Intent settings = shadowOf(app).getNextStartedActivity();
    assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
    assertEquals("package:" + app.getPackageName(), settings.getDataString());
    assertFalse(dialog.isShowing());
    assertTrue(activity.isFinishing());
  }
}
