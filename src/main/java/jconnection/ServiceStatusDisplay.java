package jconnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jconnection.service.ServiceName;

/**
 * The connection status of the session's services (data farms) as the status bar shows it: for
 * each known service whether it is broken (not connected). Listeners hear of every change.
 */
public class ServiceStatusDisplay {

  private final Map<ServiceName, Boolean> broken = new ConcurrentHashMap<>();
  private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

  /** Records whether the service is broken; listeners are told when the shown status changes. */
  public void setStatus(ServiceName service, boolean isBroken) {
    if (service == null) {
      return;
    }
    Boolean old = broken.put(service, Boolean.valueOf(isBroken));
    if (old == null || old.booleanValue() != isBroken) {
      fire();
    }
  }

  /** Stops showing the service, e.g. after the server removed it. */
  public void remove(ServiceName service) {
    if (service != null && broken.remove(service) != null) {
      fire();
    }
  }

  /** True when the service is shown and was last reported not connected. */
  public boolean isBroken(ServiceName service) {
    Boolean state = service == null ? null : broken.get(service);
    return state != null && state.booleanValue();
  }

  /** True when the service is shown at all. */
  public boolean contains(ServiceName service) {
    return service != null && broken.containsKey(service);
  }

  /** The services shown now. */
  public List<ServiceName> getServices() {
    return new ArrayList<>(broken.keySet());
  }

  /** The services shown as broken now. */
  public List<ServiceName> getBrokenServices() {
    List<ServiceName> result = new ArrayList<>();
    for (Map.Entry<ServiceName, Boolean> e : broken.entrySet()) {
      if (e.getValue().booleanValue()) {
        result.add(e.getKey());
      }
    }
    return result;
  }

  public void addChangeListener(ChangeListener listener) {
    listeners.add(listener);
  }

  public void removeChangeListener(ChangeListener listener) {
    listeners.remove(listener);
  }

  private void fire() {
    ChangeEvent e = new ChangeEvent(this);
    for (ChangeListener l : listeners) {
      l.stateChanged(e);
    }
  }
}
