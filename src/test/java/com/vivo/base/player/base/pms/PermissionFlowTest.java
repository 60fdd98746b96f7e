/*
 * Drives the storage-permission flow by calling the aspects' advice directly with hand-built
 * aspectjrt join points, then runs the dialog activity the aspect starts and answers its request
 * through onRequestPermissionsResult. Caller stands in for the guarded code: its fields show
 * whether the join point proceeded or which reject callback ran. Consent is kept in the
 * preferences the PermissionManager singleton holds, so setUp clears them and resets
 * AppContextProvider before each test.
 */
package com.vivo.base.player.base.pms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.log.AdbStateHolder;

import com.vivo.base.player.AppTestRunner;
import com.vivo.base.player.R;
import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.base.manager.PermissionManager;
import com.vivo.base.player.base.pms.annotation.PermissionCheck;
import com.vivo.base.player.base.pms.annotation.PmsAndPmsDialogCheck;
import com.vivo.base.player.base.pms.aspect.PermissionAspect;
import com.vivo.base.player.base.pms.aspect.PmsAndPmsDialogAspect;
import com.vivo.base.player.base.pms.utils.PmsAndPmsDialogActivity;

import java.time.Duration;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The storage-permission flow through PmsAndPmsDialogAspect (and PermissionAspect) with real aspectjrt
 * join points, and through PmsAndPmsDialogActivity as the aspect starts it.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class PermissionFlowTest {
  private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
  private static final String RECORD = Manifest.permission.RECORD_AUDIO;

  /** A guarded caller, woven by hand as MainActivity.requestPms is. */
  public static class Caller implements IPermissionCallBack {
    /**
     * Counts the runs of the closure, that is, how often the guarded method would have executed.
     */
    int proceeded;
    /**
     * The value -1 means the callback never ran; otherwise the field holds the request code passed
     * back.
     */
    int rejected = -1;
    int rejectedForever = -1;

    /**
     * The aspect reads the request code and the two string resource names from here; the
     * explanation-dialog test checks that the names resolve to the matching R.string ids.
     */
    @PmsAndPmsDialogCheck(value = WRITE, requestCode = 2005,
        functionNameStrIdStr = "play_local_music", pmsNameStrIdStr = "enter_message_pms_storage")
    public void requestPms() {
    }

    /**
     * Two permissions share one request code, so the test can check that PermissionAspect asks for
     * every permission listed.
     */
    @PermissionCheck(value = {WRITE, RECORD}, requestCode = 7)
    public void record() {
    }

    @Override
    public void pmsReject(int requestCode) {
      rejected = requestCode;
    }

    @Override
    public void pmsRejectForever(int requestCode, boolean isPermanent) {
      rejectedForever = requestCode;
    }
  }

  private Application app;
  private final Caller caller = new Caller();

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // An earlier test's MusicApplication stored itself in the context provider: this test's own one is used.
    AppContextProvider.attached = false;
    AppContextProvider.contextRef = null;
    // Clears consent left in the singleton's preferences by earlier tests, so has_storage_agree
    // reads as 0.
    PermissionManager.InstanceHolder.INSTANCE.preferences.edit().clear().commit();
  }

  private ProceedingJoinPoint joinPoint(String method) {
    // Factory builds the static part the same way woven code does, using the method's name and
    // declaring class.
    Factory factory = new Factory("Caller.java", Caller.class);
    JoinPoint.StaticPart staticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
        factory.makeMethodSig("1", method, Caller.class.getName(), "", "", "", "void"), 1);
    // The target comes first and the join point last; linkClosureAndJoinPoint takes the last
    // element as the join point to attach this closure to.
    Object[] state = {caller, Factory.makeJP(staticPart, caller, caller)};
    return new AroundClosure(state) {
      // proceed() on the join point runs this closure, so proceeded counts every time the aspect
      // lets the call through.
      @Override
      public Object run(Object[] state) {
        ((Caller) state[0]).proceeded++;
        return null;
      }
    }.linkClosureAndJoinPoint(69648);
  }

  private void requestPms() throws Throwable {
    // The annotation is read from the real method, so the advice gets exactly the values declared
    // on Caller.
    PmsAndPmsDialogAspect.aspectOf().proceedJointPoint(joinPoint("requestPms"),
        Caller.class.getMethod("requestPms").getAnnotation(PmsAndPmsDialogCheck.class));
  }

  private void storeConsent(int value) {
    // Sets the stored consent flag that decides whether a granted permission proceeds at once or
    // first shows the explanation dialog.
    app.getSharedPreferences("MusicPmsSP", 0).edit().putInt("has_storage_agree", value).commit();
  }

  /** The manager keeps the preferences it opened first, which outlive a test's application. */
  private int recordedConsent() {
    return PermissionManager.InstanceHolder.INSTANCE.preferences.getInt("has_storage_agree", 0);
  }

  /** Starts the activity the aspect asked for, checking its type extra. */
  private PmsAndPmsDialogActivity started(int dialogType) {
    // Each call takes one intent off the application's started-activity queue.
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(PmsAndPmsDialogActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(dialogType, intent.getIntExtra("param_dialog_type", -1));
    // Only create() is run; the permission request or the dialog that the tests inspect appears
    // after it.
    return Robolectric.buildActivity(PmsAndPmsDialogActivity.class, intent).create().get();
  }

  @Test
  public void missingPermissionIsAskedAndGrantProceedsAndRecordsConsent() throws Throwable {
    requestPms();
    // Type 0 is the plain permission request, because WRITE has not been granted.
    PmsAndPmsDialogActivity activity = started(0);
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertEquals(2005, request.requestCode);
    assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
    // Nothing proceeds until the permission result arrives.
    assertEquals(0, caller.proceeded);

    // Robolectric does not answer the request itself, so the test delivers the grant.
    activity.onRequestPermissionsResult(2005, new String[] {WRITE},
        new int[] {PackageManager.PERMISSION_GRANTED});
    assertEquals(1, caller.proceeded);
    assertEquals(1, recordedConsent());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void denialWithoutRationaleReachesRejectForever() throws Throwable {
    requestPms();
    PmsAndPmsDialogActivity activity = started(0);
    // No rationale flag is set here, and the flow treats that denial as permanent.
    activity.onRequestPermissionsResult(2005, new String[] {WRITE},
        new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals(2005, caller.rejectedForever);
    assertEquals(-1, caller.rejected);
    assertEquals(0, caller.proceeded);
  }

  @Test
  public void denialWithRationaleIsACancel() throws Throwable {
    requestPms();
    PmsAndPmsDialogActivity activity = started(0);
    // With a rationale flag set the user can be asked again, so the same denial counts as a plain
    // reject.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
    activity.onRequestPermissionsResult(2005, new String[] {WRITE},
        new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals(2005, caller.rejected);
    assertEquals(-1, caller.rejectedForever);
  }

  @Test
  public void grantedWithRecordedConsentProceedsAtOnce() throws Throwable {
    shadowOf(app).grantPermissions(WRITE);
    // The permission is held and consent is stored as 1, so the aspect should proceed without
    // starting any activity.
    storeConsent(1);
    requestPms();
    assertEquals(1, caller.proceeded);
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void grantedWithoutConsentShowsTheExplanationDialog() throws Throwable {
    shadowOf(app).grantPermissions(WRITE);
    storeConsent(0);
    requestPms();
    // peek leaves the intent queued, so started(1) can still take it.
    Intent intent = shadowOf(app).peekNextStartedActivity();
    assertEquals(R.string.play_local_music, intent.getIntExtra("param_pms_function_name_id", 0));
    assertEquals(R.string.enter_message_pms_storage, intent.getIntExtra("param_pms_name_id", 0));
    PmsAndPmsDialogActivity activity = started(1);
    // Runs what the activity posted to the main looper within 200 ms, which includes showing the
    // dialog.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertTrue(AdbStateHolder.permissionDialog.isShowing());
    AdbStateHolder.permissionDialog.controller.positiveButton.performClick();
    // Delivers the work the click posted before the results are checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, caller.proceeded);
    assertEquals(1, recordedConsent());
  }

  @Test
  public void permissionAspectRequestsEveryListedPermission() throws Throwable {
    shadowOf(app).grantPermissions(WRITE);
    new PermissionAspect().proceedJointPoint(joinPoint("record"),
        Caller.class.getMethod("record").getAnnotation(PermissionCheck.class));
    PmsAndPmsDialogActivity activity = started(0);
    // WRITE was already granted yet is still requested along with RECORD, since every listed
    // permission is asked for.
    assertArrayEquals(new String[] {WRITE, RECORD},
        shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    activity.onRequestPermissionsResult(7, new String[] {WRITE, RECORD},
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    assertEquals(1, caller.proceeded);
  }
}
