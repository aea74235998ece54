/*
 * Logs the user out through SettingsController with screenManager's context on confirm and does
 * nothing on reject; screenManager must be set first.
 */
package com.g.ralvatia.flutter;

import com.g.ralvatia.controllers.SettingsController;

public class LogoutConfirmationCallback extends ConfirmationDialogCallback {
  public FlutterScreenManager screenManager;

  protected LogoutConfirmationCallback() {
    super(null);
  }

  @Override
  public void onConfirm() {
    SettingsController.logoutUser(screenManager.context);
  }

  @Override
  public void onReject() {

  }
}
