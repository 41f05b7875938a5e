package jconnection;

import java.awt.Component;

import jutils.StringUtils;

import twslaunch.autoupdate.AutoUpdater;

/**
 * Tells the user after the logon that an update is waiting: one that must be installed, or one
 * that can be.
 */
class AutoUpdateCheckTask implements Runnable {

  final StartupTask owner;

  AutoUpdateCheckTask(StartupTask owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    final String text;
    if (AutoUpdater.isUpdateRequired()) {
      text = "An update has been downloaded. It is installed when the application restarts.";
    } else if (AutoUpdater.isUpdateAvailable()) {
      text = "A new version of the application is available.";
    } else {
      return;
    }
    StartupController.LOG.info(text);
    StringUtils.invokeLater(() -> StringUtils.showMessage((Component) null, text));
  }
}
