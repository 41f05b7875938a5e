package jconnection;

import jclient.ClientContext;

import jfix.FixLogon;
import jfix.ProxyMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jconnection.LogonHandler;

/**
 * Handles the server's answer to the session's logon without a licence check: the answer is
 * applied to the session. The startup that follows the first logon is marked done once, so a
 * repeated logon does not complete it again.
 */
public class StartupController implements LogonHandler {
  static final Logger LOG = LogManager.getLogger(StartupController.class);

  private static volatile boolean startupDone;

  static boolean isStartupDone() {
    return startupDone;
  }

  static void setStartupDone(boolean done) {
    startupDone = done;
  }

  @Override
  public void handleLogon(ProxyMessage message, boolean negotiateVersion) {
    ClientContext context = ClientContext.instance();
    LOG.info("Logon answer received{}", negotiateVersion ? " (version to be negotiated)" : "");
    FixLogon logon = FixLogon.createFromProfile(message, context.getCurrencyManager(), context);
    context.onLogon(logon);
  }

  /** Handles the logon answer on the session's executor, then runs the startup follow-ups. */
  public void onLogon(ProxyMessage message, boolean negotiateVersion) {
    ClientContext.instance().getExecutor().execute(new StartupTask(this, message, negotiateVersion));
  }
}
