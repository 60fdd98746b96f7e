/*
 * Callback through which a permission request reports its outcome: granted, denied with the
 * rationale state from before the request, or canceled.
 */
package com.vivo.base.player.base.pms.utils;

public interface IActivityPmsCallBack {
    /**
     * 权限被允许
     */
    void granted();

    /**
     * 权限被拒绝
     *
     * @param shouldShowRequestPermissionRationale 申请前是否应显示权限说明
     */
    void denied(boolean shouldShowRequestPermissionRationale);

    /**
     * 权限申请被取消，或在对话框中选取取消时
     */
    void canceled();
}
