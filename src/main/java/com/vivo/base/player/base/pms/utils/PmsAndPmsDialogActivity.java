/*
 * Asks the user for a runtime permission from a dedicated activity and reports the result to an
 * IActivityPmsCallBack. Requests go either through the system permission prompt (type 0) or
 * through an in-app explanation dialog (type 1). Callers use one of the two static entry points,
 * which store the listener in a static field and start the activity with the permissions, request
 * code and optional string ids as extras. onCreate registers the instance with the current
 * listener in a static map, cancels any earlier pending request, and then starts the chosen flow.
 * Outcomes go out through granted, denied or canceled followed by finish(), which releases the
 * shared listener and map while they still belong to this instance.
 */
package com.vivo.base.player.base.pms.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import app.dialog.DialogBuilder;
import app.log.AdbStateHolder;
import app.log.BackOrSearchKeyHandler;
import app.log.MainThreadPoster;
import app.log.PermissionRequestUtil;
import app.log.PlayerLog;

import com.vivo.base.player.R;
import com.vivo.base.player.base.manager.ActivityStackManager;
import com.vivo.base.player.base.manager.AppContextProvider;

import java.util.HashMap;
import java.util.Map;

import kotlin.reflect.AppUtils;

public class PmsAndPmsDialogActivity extends FragmentActivity {
    /**
     * Value used when no request code extra is present; requestPms treats any negative code, this
     * one included, as invalid and finishes without a callback.
     */
    public static final int PARAM_REQUEST_CODE_DEFAULT = -1;
    private static final String TAG = "PmsAndPmsDialogAspect";
    private static final String PARAM_DIALOG_TYPE = "param_dialog_type";
    private static final String PARAM_REQUEST_CODE = "param_request_code";
    private static final String PARAM_PERMISSION = "param_permission";
    private static final String PARAM_PMS_FUNCTION_NAME_ID = "param_pms_function_name_id";
    private static final String PARAM_PMS_NAME_ID = "param_pms_name_id";

    /**
     * First permission after the read-to-write upgrade; it drives the rationale check, the
     * BLUETOOTH_CONNECT special case and the precondition in requestPms.
     */
    private String permission;
    /**
     * All permissions of the request; permission is the first of them.
     */
    private String[] permissions;
    private int requestCode;
    /**
     * Captured in onCreate before any prompt appears, then passed to denied() so the listener sees
     * the rationale state from before the request.
     */
    private boolean shouldShowRequestPermissionRationale;
    /**
     * Shared by all instances: each static entry point overwrites it before starting the activity,
     * so a newer request replaces the listener an older, still-open instance would report to.
     */
    private static IActivityPmsCallBack permissionListener;
    /**
     * String resource ids for the dialog text, read only when the dialog type is 1 and otherwise
     * left at 0.
     */
    private int functionNameStrId;
    private int pmsNameStrId;
    /**
     * Maps the activity instance to the listener it was created with; onCreate keeps it to one
     * entry, and finish() may set it to null, so onCreate recreates it when needed.
     */
    private static Map map = new HashMap();


    /**
     * Releases the shared map and listener only when this instance's entry still holds the current
     * listener; e.g. if request B started after A, A finishing later leaves B's registration in
     * place. The whole task is removed, and the exit uses the delay animation.
     */
    @Override
    public void finish() {
        PlayerLog.debug(TAG, "finish: ");
        if (null != map && map.get(this) == permissionListener) {
            map = null;
            permissionListener = null;
        }
        super.finishAndRemoveTask();
        overridePendingTransition(0, R.anim.dialog_activity_delay_anim);
    }

    /**
     * Plays the same exit animation as finish(); this method itself sends no callback to the
     * listener.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.dialog_activity_delay_anim);
    }

    /**
     * The read-to-write upgrade must run before permission is taken from index 0, so the rationale
     * check, the result handling and the request all use the upgraded name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (null == map) {
            map = new HashMap();
        }
        // A leftover entry means an earlier request is still pending; it is finished and its
        // listener gets canceled() before this one registers. An entry with the current listener
        // is this request's own instance before a recreation, so it is neither finished nor
        // canceled.
        if (map.entrySet().size() == 1) {
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                IActivityPmsCallBack permissionListenerPre = (IActivityPmsCallBack) entry.getValue();
                final Activity activity = (Activity) entry.getKey();
                if (null != activity && activity != this && permissionListenerPre != permissionListener) {
                    // The earlier request's explanation dialog goes with it.
                    Dialog previousDialog = AdbStateHolder.permissionDialog;
                    if (previousDialog != null && previousDialog.isShowing()) {
                        previousDialog.dismiss();
                    }
                    AdbStateHolder.permissionDialog = null;
                    Runnable runnable = new Runnable() {
                        public void run() {
                            activity.finish();
                        }
                    };
                    // The old activity is finished after 300 ms on the main handler rather than
                    // immediately.
                    MainThreadPoster.mainHandler.postDelayed(runnable, 300);
                    PlayerLog.warn(TAG, "onCreate: clear pre act");
                }
                if (null != permissionListenerPre && permissionListenerPre != permissionListener) {
                    permissionListenerPre.canceled();
                    PlayerLog.warn(TAG, "onCreate: clear pre permissionListener");
                }
                map.clear();
            }
        }
        // Registration happens before either flow starts, so a later request can find this
        // instance and cancel it.
        map.put(this, permissionListener);
        // Suppresses the enter animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        // Type 0, also the value when the extra is absent, goes to the system prompt; any other
        // value goes to the dialog, though only type 1 reads the string ids.
        int dialogType = getIntent().getIntExtra(PARAM_DIALOG_TYPE, 0);
        permissions = getIntent().getStringArrayExtra(PARAM_PERMISSION);
        // 只读权限按读写权限申请
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                permissions[i] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
        }
        // e.g. {READ_EXTERNAL_STORAGE, CAMERA} becomes {WRITE_EXTERNAL_STORAGE, CAMERA}, and
        // permission is WRITE_EXTERNAL_STORAGE.
        permission = permissions[0];
        requestCode = getIntent().getIntExtra(PARAM_REQUEST_CODE, PARAM_REQUEST_CODE_DEFAULT);
        shouldShowRequestPermissionRationale = PermissionRequestUtil.shouldShowPermissionRationale(this, permission);
        PlayerLog.debug(TAG, "onCreate: " + "permission = " + permission + " , requestCode = " + requestCode + " , ShowRequestPermission = " + shouldShowRequestPermissionRationale);
        if (dialogType == 1) {
            functionNameStrId = getIntent().getIntExtra(PARAM_PMS_FUNCTION_NAME_ID, -1);
            pmsNameStrId = getIntent().getIntExtra(PARAM_PMS_NAME_ID, -1);
        }
        if (dialogType == 0) {
            requestPms();
        } else {
            Runnable runnable = new Runnable() {
                public void run() {
                    requestDialog();
                }
            };
            // The dialog is built 200 ms later on the main handler, after onCreate has returned
            // and the content view is set.
            MainThreadPoster.mainHandler.postDelayed(runnable, 200);
        }
    }

    /**
     * Handles the result of the system prompt started by requestPms. The permissions parameter
     * shadows the field, so the rationale re-check below uses the array returned with the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionListener == null) {
            PlayerLog.error(TAG, "onRequestPermissionsResult , permissionListener is null ");
            finish();
            return;
        }

        boolean isRequestPermissionSuccess = false;
        // When the first permission is BLUETOOTH_CONNECT, success comes from the helper's current
        // check instead of grantResults.
        if (Manifest.permission.BLUETOOTH_CONNECT.equals(permission)) {
            isRequestPermissionSuccess = PermissionRequestUtil.isBluetoothConnectAllowed();
        } else {
            // 结果不为空且全部允许才算成功
            isRequestPermissionSuccess = grantResults != null && grantResults.length != 0;
            if (isRequestPermissionSuccess) {
                // e.g. {GRANTED, DENIED} fails at the second entry; a null or empty array has
                // already counted as failure above.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isRequestPermissionSuccess = false;
                        break;
                    }
                }
            }
        }

        if (isRequestPermissionSuccess) {
            permissionListener.granted();
            finish();
        } else {
            // A refusal for which the helper now reports no rationale is sent as denied, with the
            // rationale state captured in onCreate; a refusal that still has a rationale is sent
            // as canceled.
            boolean userNeverAsk = !PermissionRequestUtil.shouldShowPermissionRationale(this, permissions);
            if (userNeverAsk) {
                permissionListener.denied(shouldShowRequestPermissionRationale);
                finish();
            } else {
                permissionListener.canceled();
                finish();
            }
        }
    }


    /**
     * Finishes with no callback when the permission, request code or listener is missing. If every
     * permission already passes the helper check, granted() is sent without prompting; one missing
     * permission is enough to request the whole array.
     */
    private void requestPms() {
        PlayerLog.debug(TAG, "requestPms: ");
        if (permission == null || requestCode < 0 || permissionListener == null) {
            finish();
            return;
        }
        boolean allGranted = true;
        for (String pms : permissions) {
            // Every entry is checked, and a single false makes the result false.
            allGranted &= PermissionRequestUtil.checkPermission(this, pms);
        }
        if (allGranted) {
            permissionListener.granted();
            finish();
            return;
        }
        // The array holds the permissions after the read-to-write upgrade.
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * Shows the explanation dialog built from the two string ids; the positive button reports
     * granted() without any system permission request, and the negative button reports canceled().
     * The dialog is kept in the static AdbStateHolder.permissionDialog so a later request can
     * close it.
     */
    private void requestDialog() {
        final AdbStateHolder adbStateHolder = new AdbStateHolder();
        // Both ids must name string resources; getString throws for an id that does not resolve,
        // such as the default 0 or -1.
        String functionName = getString(functionNameStrId);
        String permissionName = getString(pmsNameStrId);
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                PlayerLog.debug(TAG, "on Button Click: which: " + which);
                if (permissionListener == null) {
                    PlayerLog.error(TAG, "requestDialog showPermissionNotificationDialog , permissionListener is null ");
                    return;
                }
                // Any button other than positive counts as cancel.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    permissionListener.granted();
                } else {
                    permissionListener.canceled();
                }
                if (adbStateHolder != null) {
                    // The shared dialog is dismissed and its reference cleared before finish(), so
                    // no later request finds it still showing.
                    Dialog shownDialog = AdbStateHolder.permissionDialog;
                    if (shownDialog != null && shownDialog.isShowing()) {
                        AdbStateHolder.permissionDialog.dismiss();
                    }
                    AdbStateHolder.permissionDialog = null;
                } else if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                finish();
            }
        };
        // A dialog from an earlier request that is still showing is canceled before this one
        // replaces the shared reference.
        Dialog previousDialog = AdbStateHolder.permissionDialog;
        if (previousDialog != null && previousDialog.isShowing()) {
            AdbStateHolder.permissionDialog.cancel();
        }
        // With an empty name or a failed activity check, nothing is shown; a live activity then
        // reports the request as canceled and closes.
        if (!AppUtils.isEmpty(functionName) && !AppUtils.isEmpty(permissionName) && AppUtils.isActivityValid(this)) {
            PlayerLog.debug("PermissionDialogManager", "showPermissionNotificationDialog, functionName: " + functionName + ", permissionName: " + permissionName);
            if (!isFinishing() && !isDestroyed()) {
                String title = getResources().getString(R.string.permission_request);
                DialogBuilder dialogBuilder = new DialogBuilder(this);
                // flags 记录已设置的内容
                dialogBuilder.flags |= 0x1;
                dialogBuilder.builder.controller.title = title;
                String message = String.format(getString(R.string.permission_notification), functionName, permissionName);
                dialogBuilder.flags |= 0x10;
                dialogBuilder.builder.controller.message = message;
                String positiveText = getResources().getString(R.string.enter_agree_text);
                dialogBuilder.flags |= 0x100000;
                dialogBuilder.builder.controller.positiveButtonText = positiveText;
                dialogBuilder.builder.controller.positiveButtonListener = dialogOnClickListener;
                String negativeText = getResources().getString(R.string.mobile_data_dialog_cancel);
                dialogBuilder.flags |= 0x200000;
                dialogBuilder.builder.controller.negativeButtonText = negativeText;
                dialogBuilder.builder.controller.negativeButtonListener = dialogOnClickListener;
                AdbStateHolder.permissionDialog = dialogBuilder.create();
                AdbStateHolder.permissionDialog.setOnKeyListener(new BackOrSearchKeyHandler());
                // With outside touch and cancel disabled, the two buttons are the dialog's path to
                // a callback.
                AdbStateHolder.permissionDialog.setCanceledOnTouchOutside(false);
                AdbStateHolder.permissionDialog.setCancelable(false);
                AdbStateHolder.permissionDialog.show();
            }
        } else {
            PlayerLog.debug("PermissionDialogManager", "showPermissionNotificationDialog, para or activity invalid");
            if (AppUtils.isActivityValid(this) && permissionListener != null) {
                permissionListener.canceled();
                finish();
            }
        }
    }

    /**
     * 使用系统授权对话框的方法
     */
    public static void requestPermissionAction(Context context, String[] permissions, int requestCode, IActivityPmsCallBack listener) {
        // The listener is stored before the activity starts because onCreate reads it from the
        // static field when it registers; a second request sent before the first finishes replaces
        // it, and onCreate then cancels the first.
        PlayerLog.debug(TAG, "requestPermissionAction with pms request");
        permissionListener = listener;
        Intent intent = new Intent(context, PmsAndPmsDialogActivity.class);
        ActivityStackManager activityStackManager = ActivityStackManager.InstanceHolder.INSTANCE;
        // The foreground flag is computed only while it is still null and is reused from the
        // singleton afterwards.
        if (activityStackManager.isMusicAppForeground == null) {
            activityStackManager.isMusicAppForeground = !AppUtils.isInBackground(AppContextProvider.getContext());
        }
        // In the foreground the activity opens with NEW_TASK and CLEAR_TOP; in the background
        // MULTIPLE_TASK is added.
        if (activityStackManager.isMusicAppForeground) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        Bundle bundle = new Bundle();
        // Type 0 selects the system prompt; the array goes as given, and onCreate applies the
        // read-to-write upgrade.
        bundle.putInt(PARAM_DIALOG_TYPE, 0);
        bundle.putInt(PARAM_REQUEST_CODE, requestCode);
        bundle.putStringArray(PARAM_PERMISSION, permissions);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 使用显示权限相关文案对话框的方法
     */
    public static void requestPmsDialogAction(Context context, String permission, int requestCode, int functionNameStrId, int permissionNameStrId, IActivityPmsCallBack listener) {
        // Same launch as requestPermissionAction, but with type 1, the single permission wrapped
        // in a one-element array, and the two string ids used for the dialog text.
        PlayerLog.debug(TAG, "requestPermissionAction with dialog");
        permissionListener = listener;
        Intent intent = new Intent(context, PmsAndPmsDialogActivity.class);
        ActivityStackManager activityStackManager = ActivityStackManager.InstanceHolder.INSTANCE;
        if (activityStackManager.isMusicAppForeground == null) {
            activityStackManager.isMusicAppForeground = !AppUtils.isInBackground(AppContextProvider.getContext());
        }
        if (activityStackManager.isMusicAppForeground) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_DIALOG_TYPE, 1);
        bundle.putInt(PARAM_REQUEST_CODE, requestCode);
        bundle.putStringArray(PARAM_PERMISSION, new String[]{permission});
        bundle.putInt(PARAM_PMS_FUNCTION_NAME_ID, functionNameStrId);
        bundle.putInt(PARAM_PMS_NAME_ID, permissionNameStrId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
