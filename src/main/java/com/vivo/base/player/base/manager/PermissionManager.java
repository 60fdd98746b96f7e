/*
 * Answers whether the user has agreed to a runtime permission by reading per-group integer flags
 * from a shared preferences file, and records agreement by writing 1 to the same flags. Storage,
 * location, phone state, audio recording, camera and Bluetooth connect each map to one key; read
 * and write sides use the same mapping, so a permission marked granted later reads as granted. A
 * strict authority mode short-circuits every check to true.
 */
package com.vivo.base.player.base.manager;

import android.content.SharedPreferences;
import android.os.Build;

import kotlin.reflect.AppUtils;

import app.log.PermissionRequestUtil;
import app.log.PlayerLog;
import app.log.SharedPrefsUtil;

public final class PermissionManager {

    private static final String TAG = "AppPermissionManager";
    private static final String HAS_LOCATION_AGREE = "has_location_agree";
    private static final String HAS_STORAGE_AGREE = "has_storage_agree";
    private static final String HAS_PHONE_STATE_AGREE = "has_phone_state_agree";
    public static final String MUSIC_POLICY_PASS_SP = "MusicPmsSP";
    private static final String HAS_BLUE_TOOTH_AGREE = "has_blue_tooth_agree";
    private static final String HAS_RECORD_AGREE = "has_record_agree";
    private static final String LYRIC_POSTER_HAS_CAMERA_AGREE = "lyric_poster_has_camera_agree";

    /**
     * The nested holder class creates the single instance on first access to INSTANCE.
     */
    public static final class InstanceHolder {
        public static final PermissionManager INSTANCE = new PermissionManager();
    }

    /**
     * Used only for writing; the read side fetches the preferences again on each call.
     */
    public final SharedPreferences preferences;

    /**
     * Decides the default for keys never written: true makes an unset flag read as agreed.
     */
    public boolean hasAgreedTeamService = true;

    public PermissionManager() {
        this.preferences = AppUtils.getPreferences(MUSIC_POLICY_PASS_SP);
        if (true != this.hasAgreedTeamService) {
            this.hasAgreedTeamService = true;
        }
        PlayerLog.debug(TAG, "hasAgreeTeamService==" + this.hasAgreedTeamService);
        if (PermissionRequestUtil.checkPermission(AppContextProvider.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * Returns true when strict authority mode is on, or for any permission not listed below.
     */
    public final boolean isPermissionGranted(String permission) {
        if (PermissionRequestUtil.strictAuthorityMode) {
            return true;
        }
        // Example: hasAgreedTeamService true and has_storage_agree never written gives getInt
        // returning 1, and 1 > 0 means granted; a stored 0 or a negative value means not granted.
        int defaultAgreed;
        if (this.hasAgreedTeamService) {
            defaultAgreed = 1;
        } else {
            defaultAgreed = 0;
        }
        boolean agreed = true;
        boolean granted = true;
        switch (permission) {
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                if (AppUtils.getPreferences(MUSIC_POLICY_PASS_SP).getInt(HAS_STORAGE_AGREE, defaultAgreed) <= 0) {
                    agreed = false;
                }
                granted = agreed;
                break;
            case "android.permission.RECORD_AUDIO":
                if (AppUtils.getPreferences(MUSIC_POLICY_PASS_SP).getInt(HAS_RECORD_AGREE, defaultAgreed) <= 0) {
                    agreed = false;
                }
                granted = agreed;
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
                if (AppUtils.getPreferences(MUSIC_POLICY_PASS_SP).getInt(HAS_LOCATION_AGREE, defaultAgreed) <= 0) {
                    agreed = false;
                }
                granted = agreed;
                break;
            case "android.permission.READ_PHONE_STATE":
                if (AppUtils.getPreferences(MUSIC_POLICY_PASS_SP).getInt(HAS_PHONE_STATE_AGREE, defaultAgreed) <= 0) {
                    agreed = false;
                }
                granted = agreed;
                break;
            case "android.permission.CAMERA":
                if (AppUtils.getPreferences(MUSIC_POLICY_PASS_SP).getInt(LYRIC_POSTER_HAS_CAMERA_AGREE, defaultAgreed) <= 0) {
                    agreed = false;
                }
                granted = agreed;
                break;
            case "android.permission.BLUETOOTH_CONNECT":
                // Below Android S the flag is not read, so Bluetooth connect always counts as
                // granted there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && AppUtils.getPreferences(MUSIC_POLICY_PASS_SP).getInt(HAS_BLUE_TOOTH_AGREE, defaultAgreed) <= 0) {
                    agreed = false;
                }
                granted = agreed;
                break;
        }
        return granted;
    }

    /**
     * Only the keys for listed permissions are written; for any other string the editor is created
     * and nothing is saved.
     */
    public final void markPermissionGranted(String permission) {
        SharedPreferences.Editor editor = this.preferences.edit();
        switch (permission) {
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                // Both storage permissions share one key, so marking either grants both; the
                // location pair works the same way.
                editor.putInt(HAS_STORAGE_AGREE, 1);
                SharedPrefsUtil.applyOrCommit(editor);
                break;
            case "android.permission.RECORD_AUDIO":
                editor.putInt(HAS_RECORD_AGREE, 1);
                SharedPrefsUtil.applyOrCommit(editor);
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
                editor.putInt(HAS_LOCATION_AGREE, 1);
                SharedPrefsUtil.applyOrCommit(editor);
                break;
            case "android.permission.READ_PHONE_STATE":
                editor.putInt(HAS_PHONE_STATE_AGREE, 1);
                SharedPrefsUtil.applyOrCommit(editor);
                break;
            case "android.permission.CAMERA":
                editor.putInt(LYRIC_POSTER_HAS_CAMERA_AGREE, 1);
                SharedPrefsUtil.applyOrCommit(editor);
                break;
            case "android.permission.BLUETOOTH_CONNECT":
                editor.putInt(HAS_BLUE_TOOTH_AGREE, 1);
                SharedPrefsUtil.applyOrCommit(editor);
                break;
        }
    }
}
