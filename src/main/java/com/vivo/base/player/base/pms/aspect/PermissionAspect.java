/*
 * Wraps methods annotated with PermissionCheck. It tests each listed permission against the
 * application context and runs the original method at once when none is missing. Otherwise it
 * passes the list and request code to PmsAndPmsDialogActivity, and the body then runs only from
 * the granted callback. Cancel and denial are reported to the intercepted object through
 * IPermissionCallBack. The advice returns void, so whatever the wrapped method returns is
 * discarded.
 */
package com.vivo.base.player.base.pms.aspect;

import app.log.PermissionRequestUtil;
import app.log.PlayerLog;

import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.base.pms.IPermissionCallBack;
import com.vivo.base.player.base.pms.annotation.PermissionCheck;
import com.vivo.base.player.base.pms.utils.IActivityPmsCallBack;
import com.vivo.base.player.base.pms.utils.PmsAndPmsDialogActivity;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class PermissionAspect {
  private static final String TAG = "PermissionAspect";

  @Pointcut("execution(@com.vivo.base.player.base.pms.annotation.PermissionCheck * *(..)) && @annotation(permission)")
  public void pointActionMethod(PermissionCheck permission) {

  }

  @Around("pointActionMethod(permission)")
  public void proceedJointPoint(final ProceedingJoinPoint joinPoint, final PermissionCheck permission)
      throws Throwable {
    // getThis is the executing object. For a static method it is null and the getClass calls below
    // would throw, so advised methods must be instance methods.
    Object emitter = joinPoint.getThis();
    PlayerLog.debug(TAG, emitter.getClass().getSimpleName() + " , proceedJointPoint");
    // An object that cannot receive cancel or deny callbacks is refused: the method body is
    // skipped, with only an error log.
    if (!(emitter instanceof IPermissionCallBack)) {
      PlayerLog.error(TAG,
          emitter.getClass().getSimpleName() + " is not instance of IPermissionCallBack");
      return;
    }
    if (permission == null) {
      throw new IllegalAccessException("permission is null");
    }
    String[] allPms = permission.value();
    // An empty or absent list leaves nothing to check, so the body runs directly. Anything it
    // throws is printed, not rethrown.
    boolean isEmpty = allPms == null || allPms.length == 0;
    if (isEmpty) {
      PlayerLog.debug(TAG,
          emitter.getClass().getSimpleName() + " pms check , pms list is null or empty");
      try {
        joinPoint.proceed();
      } catch (Throwable e) {
        e.printStackTrace();
      }
      return;
    }

    List<String> noPmsList = new ArrayList<>();
    // Keeps only the permissions not yet held. For example, with two requested and one already
    // granted, noPmsList ends with one entry.
    for (String pms : allPms) {
      if (!PermissionRequestUtil.checkPermission(AppContextProvider.getContext(),
          pms)) {
        noPmsList.add(pms);
      }
    }
    if (noPmsList.size() == 0) {
      PlayerLog
          .warn(TAG, emitter.getClass().getSimpleName() + " pms check , all pms has granted");
      try {
        joinPoint.proceed();
      } catch (Throwable e) {
        e.printStackTrace();
      }
      return;
    }
    final int requestCode = permission.requestCode();
    // Passes the full annotated list from permission.value(), not only the missing entries
    // collected in noPmsList.
    PmsAndPmsDialogActivity
        .requestPermissionAction(AppContextProvider.getContext(), permission.value(), requestCode,
            new IActivityPmsCallBack() {
              @Override
              public void granted() {
                try {
                  PlayerLog.debug(TAG,
                      emitter.getClass().getSimpleName() + " pms check , proceed ");
                  joinPoint.proceed();
                } catch (Throwable e) {
                  e.printStackTrace();
                }
              }

              @Override
              public void canceled() {
                PlayerLog.debug(TAG,
                    emitter.getClass().getSimpleName() + " pms check , canceled ");
                // The cast cannot fail, because the instanceof check at the top returned early for
                // any other object.
                IPermissionCallBack callBack = (IPermissionCallBack) emitter;
                callBack.pmsReject(requestCode);
              }

              @Override
              public void denied(boolean isPermanent) {
                PlayerLog.debug(TAG,
                    emitter.getClass().getSimpleName() + " pms check , denied ");
                IPermissionCallBack callBack = (IPermissionCallBack) emitter;
                // isPermanent is forwarded unchanged together with the request code.
                callBack.pmsRejectForever(requestCode, isPermanent);
              }
            });
  }
}
