/*
 * Chooses the logon handler according to the license check and exposes the client context only
 * after it has been initialised.
 */
package jconnection;

import iserver.LicenseCheck;

import jclient.ClientContext;

import mivalia.DontObfuscate;

import twslaunch.jconnection.AccountChangeListener;
import twslaunch.jconnection.LogonHandler;

/**
 * Factory which creates the logon handler.
 */
public class FixLogonHandlerFactory implements AccountChangeListener, DontObfuscate {

  /**
   * An enabled license check supplies its own handler; otherwise a new StartupController is
   * returned.
   */
  public LogonHandler createLogonHandler() {
    return LicenseCheck.current().isEnabled()
        ? LicenseCheck.current().createLogonHandler() : new StartupController();
  }

  @Override
  public ClientContext getClientContext() {
    return ClientContext.isInitialized() ? ClientContext.instance() : null;
  }
}
