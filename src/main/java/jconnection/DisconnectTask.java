package jconnection;

import jconnection.service.ServiceName;
import jconnection.service.ServiceType;

import twslaunch.jconnection.DefinitionSource;

/**
 * Handles the loss of a service (data farm) on the event thread: the connection manager drops the
 * route of its type and keeps the routing pending until the service is defined again. Nothing
 * happens once the connection is ending.
 */
class DisconnectTask implements Runnable {

  final ServiceEventListener listener;
  final ServiceName serviceName;
  final ServiceType serviceType;
  final boolean multiRoutingAllowed;
  final DefinitionSource source;

  DisconnectTask(ServiceEventListener listener, ServiceName serviceName, ServiceType serviceType, boolean multiRoutingAllowed,
      DefinitionSource source) {
    this.listener = listener;
    this.serviceName = serviceName;
    this.serviceType = serviceType;
    this.multiRoutingAllowed = multiRoutingAllowed;
    this.source = source;
  }

  @Override
  public void run() {
    ConnectionManager manager = listener.owner;
    if (manager.connectionState.isEnding()) {
      return;
    }
    manager.serviceDisconnected(serviceName, serviceType, multiRoutingAllowed, source);
  }
}
