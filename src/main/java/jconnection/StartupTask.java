/*
 * Finishes logon handling and then schedules an auto-update check and the one-time startup
 * completion.
 */
package jconnection;

import jclient.ClientContext;

import jfix.ProxyMessage;

import twslaunch.autoupdate.AutoUpdater;

/**
 * Completes logon handling and schedules the follow-up startup tasks.
 */
class StartupTask implements Runnable {

  final ProxyMessage handler;
  final boolean negotiateVersion;
  final StartupController owner;

  StartupTask(StartupController owner, ProxyMessage handler, boolean negotiateVersion) {
    this.owner = owner;
    this.handler = handler;
    this.negotiateVersion = negotiateVersion;
  }

  @Override
  public void run() {
    owner.handleLogon(this.handler, this.negotiateVersion);

    // The update check is scheduled after every logon, even when startup has already finished.
    if (AutoUpdater.isUpdateRequired() || AutoUpdater.isUpdateAvailable()) {
      ClientContext.instance().getExecutor().execute(new AutoUpdateCheckTask(this));
    }

    // Startup completion runs only once and never while the client is closing.
    if (StartupController.isStartupDone() || ClientContext.instance().isClosing()) {
      return;
    }

    // The flag is set before the completion task is queued, so a later StartupTask returns at the
    // check above.
    StartupController.setStartupDone(true);
    ClientContext.instance().getExecutor().execute(new StartupCompleteTask(this));
  }
}
