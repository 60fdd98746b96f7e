/*
 * Wraps methods annotated with PmsAndPmsDialogCheck and guards one permission at two levels: the
 * system check and a record kept by PermissionManager. If the system check fails, it requests the
 * permission. If the system check passes but strict mode is off and PermissionManager does not
 * report the name as granted, it runs a dialog request with function and permission name texts
 * instead. On grant, both request paths mark the annotated name with PermissionManager and then
 * run the body. Cancel and denial go to the intercepted object's IPermissionCallBack methods, and
 * the advice discards the method's return value.
 */
package com.vivo.base.player.base.pms.aspect;

import android.Manifest;

import app.log.PermissionRequestUtil;
import app.log.PlayerLog;

import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.base.manager.PermissionManager;
import com.vivo.base.player.base.pms.IPermissionCallBack;
import com.vivo.base.player.base.pms.annotation.PmsAndPmsDialogCheck;
import com.vivo.base.player.base.pms.utils.IActivityPmsCallBack;
import com.vivo.base.player.base.pms.utils.PmsAndPmsDialogActivity;

import kotlin.reflect.CompatUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class PmsAndPmsDialogAspect {
  private static final String TAG = "PmsAndPmsDialogAspect";
  /**
   * The one instance the woven callers use, as the aspect compiler makes for a singleton aspect.
   */
  private static final PmsAndPmsDialogAspect INSTANCE = new PmsAndPmsDialogAspect();

  /**
   * Every call returns the same eagerly built instance.
   */
  public static PmsAndPmsDialogAspect aspectOf() {
    return INSTANCE;
  }

  @Pointcut("execution(@com.vivo.base.player.base.pms.annotation.PmsAndPmsDialogCheck * *(..)) && @annotation(permission)")
  public void pointActionMethod(PmsAndPmsDialogCheck permission) {

  }

  /**
   * Resolves a string resource by name in the app's own package. Resources.getIdentifier returns 0
   * when no string has that name.
   */
  private int getStringResourceId(String name) {
    return AppContextProvider.getContext().getResources()
        .getIdentifier(name, "string", AppContextProvider.getContext().getPackageName());
  }

  @Around("pointActionMethod(permission)")
  public void proceedJointPoint(final ProceedingJoinPoint joinPoint,
      final PmsAndPmsDialogCheck permission) throws Throwable {
    // As in PermissionAspect, getThis must be non-null, so only instance methods can carry this
    // annotation.
    Object emitter = joinPoint.getThis();
    PlayerLog.debug(TAG, emitter.getClass().getSimpleName() + " , proceedJointPoint");
    if (!(emitter instanceof IPermissionCallBack)) {
      PlayerLog.error(TAG,
          emitter.getClass().getSimpleName() + " is not instance of IPermissionCallBack");
      return;
    }
    if (permission == null) {
      throw new IllegalAccessException("permission is null");
    }
    String permissionName = permission.value();
    boolean isEmpty = CompatUtils.isNullOrEmpty(permissionName);
    // A missing permission name leaves nothing to guard, so the body runs at once.
    if (isEmpty) {
      PlayerLog.debug(TAG,
          emitter.getClass().getSimpleName() + " pms check , pms list is null or empty");
      proceed(joinPoint);
      return;
    }
    // 读存储权限和写存储权限共用一个标志位
    if (permissionName.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
      permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    // Checks the possibly remapped name. For example, a method annotated with
    // READ_EXTERNAL_STORAGE is tested here as WRITE_EXTERNAL_STORAGE.
    if (PermissionRequestUtil.checkPermission(AppContextProvider.getContext(),
        permissionName)) {
      // In strict mode the system grant alone is enough to run the body, and PermissionManager is
      // not consulted. The static flag is read on every call.
      if (PermissionRequestUtil.strictAuthorityMode) {
        PlayerLog.debug(TAG, "proceedJointPoint: 2");
        proceed(joinPoint);
        return;
      } else if (PermissionManager.InstanceHolder.INSTANCE.isPermissionGranted(permissionName)) {
        PlayerLog.debug(TAG, "proceedJointPoint: 3");
        proceed(joinPoint);
        return;
      } else {
        final int requestCode = permission.requestCode();
        PlayerLog.debug(TAG, "proceedJointPoint: 4");
        requestPmsDialog(joinPoint, permission, emitter, requestCode);
        return;
      }
    } else {
      // Without the system grant, the permission itself is requested.
      final int requestCode = permission.requestCode();
      PlayerLog.debug(TAG, "proceedJointPoint: 5");
      requestPms(joinPoint, permission, emitter, requestCode);
      return;
    }

  }

  /**
   * Runs the intercepted method and prints anything it throws instead of propagating it, so
   * failures in the body never reach the advised caller or the callback that triggered it.
   */
  private void proceed(final ProceedingJoinPoint joinPoint) {
    try {
      joinPoint.proceed();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Requests the single annotated name as a one-element array. On grant it marks
   * permission.value(), the name as annotated rather than the remapped one, with
   * PermissionManager, and only then runs the body.
   */
  private void requestPms(final ProceedingJoinPoint joinPoint, final PmsAndPmsDialogCheck permission,
      final Object emitter, final int requestCode) {
    PmsAndPmsDialogActivity
        .requestPermissionAction(AppContextProvider.getContext(), new String[]{permission.value()}, requestCode,
            new IActivityPmsCallBack() {
              @Override
              public void granted() {
                PlayerLog.debug(TAG,
                    emitter.getClass().getSimpleName() + " pms check , proceed ");
                PermissionManager.InstanceHolder.INSTANCE.markPermissionGranted(permission.value());
                proceed(joinPoint);
              }

              @Override
              public void canceled() {
                PlayerLog.debug(TAG,
                    emitter.getClass().getSimpleName() + " pms check , canceled ");
                IPermissionCallBack callBack = (IPermissionCallBack) emitter;
                callBack.pmsReject(requestCode);
              }

              @Override
              public void denied(boolean isPermanent) {
                PlayerLog.debug(TAG,
                    emitter.getClass().getSimpleName() + " pms check , denied ");
                IPermissionCallBack callBack = (IPermissionCallBack) emitter;
                callBack.pmsRejectForever(requestCode, isPermanent);
              }
            });
  }

  private void requestPmsDialog(final ProceedingJoinPoint joinPoint, final PmsAndPmsDialogCheck permission,
      final Object emitter, final int requestCode) {
    // An explicit non-zero id wins. Otherwise the id comes from the name attribute, so
    // functionNameStrId=0 with functionNameStrIdStr set resolves that name through
    // getStringResourceId.
    int functionNameId = permission.functionNameStrId();
    int functionRes =
        functionNameId == 0 ? getStringResourceId(permission.functionNameStrIdStr())
            : functionNameId;
    int pmsNameId = permission.pmsNameStrId();
    int pmsNameRes =
        pmsNameId == 0 ? getStringResourceId(permission.pmsNameStrIdStr()) : pmsNameId;

    // Unlike requestPms, this passes the single name plus the two resolved text resource ids.
    PmsAndPmsDialogActivity
        .requestPmsDialogAction(AppContextProvider.getContext(), permission.value(), requestCode,
            functionRes, pmsNameRes,
            new IActivityPmsCallBack() {
              @Override
              public void granted() {
                PlayerLog.debug(TAG,
                    emitter.getClass().getSimpleName() + " pms dialog check , proceed ");
                PermissionManager.InstanceHolder.INSTANCE.markPermissionGranted(permission.value());
                proceed(joinPoint);
              }

              @Override
              public void canceled() {
                PlayerLog.debug(TAG,
                    emitter.getClass().getSimpleName() + " pms dialog check , canceled ");
                // Neither cancel nor denial marks anything with PermissionManager, so the record
                // stays unset for the next call.
                IPermissionCallBack callBack = (IPermissionCallBack) emitter;
                callBack.pmsReject(requestCode);
              }

              @Override
              public void denied(boolean isPermanent) {
                PlayerLog.debug(TAG,
                    emitter.getClass().getSimpleName() + " pms dialog check , denied ");
                IPermissionCallBack callBack = (IPermissionCallBack) emitter;
                callBack.pmsRejectForever(requestCode, isPermanent);
              }
            });
  }
}
