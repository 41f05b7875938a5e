/*
 * Translates service events into updates on the client's status display, service registry and
 * ConnectionManager. Disconnects are handed to a DisconnectTask on the event thread. A newly
 * defined service whose id and current sid match a pending entry in serviceTypeMap gets routing
 * re-requested through the client scheduler.
 */
package jconnection;

import jconnection.service.ServiceName;
import jconnection.service.ServiceStateListener;
import jconnection.service.ServiceType;

import jutils.StringUtils;

import twslaunch.jconnection.DefinitionSource;

/**
 * Reacts to service connection events.
 */
class ServiceEventListener implements ServiceStateListener {

  final ConnectionManager owner;

  ServiceEventListener(ConnectionManager owner) {
    this.owner = owner;
  }

  @Override
  public void availabilityChanged(ServiceName serviceName, boolean connected) {
    // The display takes the inverse of the connected flag.
    owner.getClient().getServiceStatusDisplay().setStatus(serviceName, !connected);
  }

  @Override
  public void serviceDisconnected(final ServiceName serviceName, final ServiceType serviceType, final boolean multiRoutingAllowed, final DefinitionSource source) {
    // The disconnect is reported even while the connection is ending; only the follow-up
    // DisconnectTask is skipped then.
    if (owner.getClient().getDisconnectReporter() != null) {
      owner.getClient().getDisconnectReporter().report(serviceName, serviceType, multiRoutingAllowed, source.getReason());
    }
    if (owner.connectionState.isEnding()) {
      return;
    }
    StringUtils.invokeLater(new DisconnectTask(this, serviceName, serviceType, multiRoutingAllowed, source));
  }

  @Override
  public void serviceRemoved(ServiceName serviceName) {
    owner.getClient().getServiceStatusDisplay().remove(serviceName);
    owner.getClient().getServiceRegistry().unregister(serviceName);
    owner.removeService(serviceName);
  }

  @Override
  public void serviceDefined(ServiceName serviceName, DefinitionSource source) {
    owner.getClient().getServiceRegistry().register(serviceName, source.getReason(), source.getDetails());
    owner.updateService(serviceName, source);

    // Keys have the form "<service id>.<sid>", so service id "svc" with sid 12 matches key
    // "svc.12". The map is scanned under its own lock.
    int sid = owner.getClient().getSessionInfo().getSid();
    ServiceType type = null;
    synchronized (owner.serviceTypeMap) {
      for (String key : owner.serviceTypeMap.keySet()) {
        if (key.equals(serviceName.getId() + "." + sid)) {
          type = owner.serviceTypeMap.get(key);
          break;
        }
      }
    }

    if (type == null) {
      return;
    }

    ConnectionManager.LOG.info("Detected disconnect while routing pending. Scheduling re-request for sid:{}, type:{}", sid, type);

    // type is assigned inside the loop, so final copies are needed for the lambda.
    final int fsid = sid;
    final ServiceType ftype = type;
    owner.getClient().getScheduler().schedule(
        () -> scheduleRerequest(fsid, ftype)
    );
  }

  @Override
  public void serviceReset(ServiceName serviceName) {
    owner.resetService(serviceName);
  }

  private void scheduleRerequest(int sid, ServiceType type) {
    owner.rerequestRouting(sid, type);
  }
}
