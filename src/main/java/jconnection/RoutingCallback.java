/*
 * Waits for routing of one service type, then runs the routed task once, or schedules a
 * ConnectRequestTask on the event thread when a restart was asked for.
 */
package jconnection;

import jconnection.service.RoutedTask;
import jconnection.service.RoutingReadyListener;
import jconnection.service.ServiceType;

import jutils.StringUtils;

/**
 * Callback executed when routing for a service type becomes available.
 */
class RoutingCallback implements RoutingReadyListener {

  final ServiceType type;
  final boolean restart;
  final RoutedTask callback;
  final ConnectionManager owner;

  RoutingCallback(ConnectionManager owner, ServiceType type, boolean restart, RoutedTask callback) {
    this.owner = owner;
    this.type = type;
    this.restart = restart;
    this.callback = callback;
  }

  @Override
  public void onRoutingReady() {
    // Notifications that arrive before this type is routable are ignored, and the callback stays
    // registered.
    if (!owner.isRoutingAvailable(type)) {
      return;
    }
    // Removed before acting, so later routing notifications cannot run it again.
    owner.removeRoutingCallback(this);
    if (this.restart) {
      StringUtils.invokeLater(new ConnectRequestTask(this));
    } else {
      this.callback.execute();
    }
  }
}
