/*
 * Receives the request code when an aspect's permission request is canceled or denied.
 */
package com.vivo.base.player.base.pms;

public interface IPermissionCallBack {
  void pmsReject(int requestCode);

  void pmsRejectForever(int requestCode, boolean isPermanent);
}
