package jclient;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jfix.FixLogon;

/**
 * Observers told after a logon completes, each only for the kinds of logon (scopes) it registered
 * for: the session's first logon or a later one.
 */
public class PostLogonObserverSupport implements Consumer<FixLogon> {

  /** The kind of logon an observer hears of. */
  public enum Scope {
    /** The first logon of the session. */
    FIRST_LOGON,
    /** Any logon after the first, e.g. after the connection came back. */
    RELOGON
  }

  /** Told after a logon of a scope it registered for. */
  public interface Observer {
    void onPostLogon(Scope scope);
  }

  private final Map<Scope, List<Observer>> observers = new EnumMap<>(Scope.class);
  private int logons;

  public PostLogonObserverSupport() {
    for (Scope scope : Scope.values()) {
      observers.put(scope, new CopyOnWriteArrayList<>());
    }
  }

  /** Registers the observer for each scope given. */
  public void addObserver(Observer observer, Scope... scopes) {
    for (Scope scope : scopes) {
      List<Observer> list = observers.get(scope);
      if (!list.contains(observer)) {
        list.add(observer);
      }
    }
  }

  /** A logon completed: the observers of its scope are told. */
  @Override
  public void accept(FixLogon logon) {
    Scope scope;
    synchronized (this) {
      scope = logons++ == 0 ? Scope.FIRST_LOGON : Scope.RELOGON;
    }
    for (Observer observer : observers.get(scope)) {
      observer.onPostLogon(scope);
    }
  }
}
