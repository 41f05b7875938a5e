package jconnection;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;

import jconnection.service.RoutedTask;
import jconnection.service.RoutingReadyListener;
import jconnection.service.ServiceType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Routes the session's work to the server's data services. It knows for which service types a
 * route exists, tells the route listeners about each change, runs the callbacks waiting for a
 * route once it is there, and holds routed tasks in its task queue until the historical data
 * route is known. The session's connection listeners are registered here too.
 */
public class ConnectionManager {
  static final Logger LOG = LogManager.getLogger(ConnectionManager.class);

  /** Arguments the connection code tests for null; none unless set. */
  private static String[] m_args;

  public static void setArgs(String[] args) {
    m_args = args;
  }

  public static String[] getArgs() {
    return m_args;
  }

  private final ClientContext client;
  private final Set<ServiceType> routedTypes = ConcurrentHashMap.newKeySet();
  private final List<RoutingReadyListener> routingCallbacks = new CopyOnWriteArrayList<>();
  private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();

  /** Told about each change of the routing status. */
  final List<RouteListener> routeListeners = new CopyOnWriteArrayList<>();
  /** True when data can be routed through more than one service. */
  volatile boolean multiRouteAvailable;
  /** Holds routed tasks until the historical data route is known. */
  final TaskQueue taskQueue = new TaskQueue(this);
  private volatile boolean routingReady;

  public ConnectionManager(ClientContext client) {
    this.client = client;
  }

  /** The session the manager routes for. */
  public ClientContext getClient() {
    return client;
  }

  /** The connection the session's requests go out on, or null before it is made. */
  public Connection connection() {
    return ClientContext.getConnection();
  }

  public void addListener(ConnectionListener listener) {
    listeners.add(listener);
  }

  public void removeListener(ConnectionListener listener) {
    listeners.remove(listener);
  }

  public void addRouteListener(RouteListener listener) {
    routeListeners.add(listener);
  }

  public void removeRouteListener(RouteListener listener) {
    routeListeners.remove(listener);
  }

  /** True once the first route was established; the connection listeners were told then. */
  public boolean isRoutingReady() {
    return routingReady;
  }

  /** Marks the routing ready; the connection listeners are told the first time. */
  void markRoutingReady() {
    if (routingReady) {
      return;
    }
    routingReady = true;
    for (ConnectionListener listener : listeners) {
      listener.onReady();
    }
  }

  public boolean isRoutingAvailable(ServiceType type) {
    return routedTypes.contains(type);
  }

  /**
   * Records that the server routes the service type. The route listeners are told, the waiting
   * callbacks run, and market data is requested once its route is there.
   */
  public void setRoutingAvailable(ServiceType type, boolean multiRoute) {
    multiRouteAvailable = multiRoute;
    boolean added = routedTypes.add(type);
    synchronized (serviceTypeMap) {
      serviceTypeMap.values().removeIf(t -> t == type);
    }
    LOG.info("Routing available for {} (multi route {})", type, Boolean.valueOf(multiRoute));
    execute(new StatusNotifier(this, type));
    for (RoutingReadyListener callback : routingCallbacks) {
      callback.onRoutingReady();
    }
    if (added) {
      execute(new MarketDataReadyTask(this, type));
      if (type == ServiceType.HISTORICAL_DATA) {
        taskQueue.drainPending();
      }
    }
  }

  /** Forgets the route of the service type, e.g. after its service went down. */
  public void setRoutingUnavailable(ServiceType type) {
    if (routedTypes.remove(type)) {
      LOG.info("Routing lost for {}", type);
      if (type == ServiceType.HISTORICAL_DATA) {
        taskQueue.markIdle();
      }
      execute(new StatusNotifier(this, type));
    }
  }

  /**
   * Runs the callback once the service type has a route: at once when it has one, otherwise when
   * the route comes. With restart the callback runs later on the event thread.
   */
  public void whenRoutingAvailable(ServiceType type, boolean restart, RoutedTask callback) {
    RoutingCallback waiting = new RoutingCallback(this, type, restart, callback);
    routingCallbacks.add(waiting);
    waiting.onRoutingReady();
  }

  void removeRoutingCallback(RoutingReadyListener callback) {
    routingCallbacks.remove(callback);
  }

  /** Runs the task once the service type has a route: at once when it has one, else when it comes. */
  public void route(RoutedTask task, ServiceType type) {
    whenRoutingAvailable(type, false, task);
  }

  /** Runs the task once the historical data route is known; held in the task queue until then. */
  public void submit(RoutedTask task) {
    taskQueue.submit(task);
  }

  private volatile boolean backgroundThinkOn;

  /** True when the session's user logged in with the public (not an internal) scope. */
  public boolean isPublicLogin() {
    return client.getApplicationContext().getUserScope() == twslaunch.jclient.context.IApplicationContext$UserScope.PUBLIC;
  }

  /** True once background work was switched on for the session; it is switched on only once. */
  public boolean isBackgroundThinkOn() {
    return backgroundThinkOn;
  }

  public void setBackgroundThinkOn(boolean on) {
    backgroundThinkOn = on;
  }

  /** Tells the user, on the session's executor, when an update is required or available. */
  public void checkForUpdates() {
    execute(() -> {
      final String text;
      if (twslaunch.autoupdate.AutoUpdater.isUpdateRequired()) {
        text = "An update has been downloaded. It is installed when the application restarts.";
      } else if (twslaunch.autoupdate.AutoUpdater.isUpdateAvailable()) {
        text = "A new version of the application is available.";
      } else {
        return;
      }
      LOG.info(text);
      jutils.StringUtils.invokeLater(() -> jutils.StringUtils.showMessage((java.awt.Component) null, text));
    });
  }

  /** Runs the work on the session's executor. */
  void execute(Runnable work) {
    client.getExecutor().execute(work);
  }

  // ---- requests waiting for their answers

  /** The session's requests that wait for an answer, with their listeners. */
  final RequestDispatcher requestDispatcher = new RequestDispatcher();

  /** Requests made before they could be sent. */
  final RequestQueue requestQueue = new RequestQueue(this);

  /** The id of the session the requests belong to; each new session counts it up. */
  final java.util.concurrent.atomic.AtomicInteger sidCounter = new java.util.concurrent.atomic.AtomicInteger();

  /** Whether a request went out after the first routing of the session. */
  volatile boolean initialRoutingArrived;
  /** Whether market data was requested in this session. */
  volatile boolean marketDataRequestsExist;
  /** Whether historical data was requested in this session. */
  volatile boolean historicalRequestsExist;

  // ---- the services (data farms) of the session

  /** The state of the session's connection, read from the live connection. */
  final ConnectionPhase connectionState = new ConnectionPhase(this);

  /**
   * Service types whose routing waits to be requested again, by "serviceId.sid": a service that
   * went down while it routed the type in that session. Writers and iterators synchronize on the
   * map.
   */
  final java.util.Map<String, ServiceType> serviceTypeMap = new java.util.HashMap<>();

  /** The definition the server last gave for each service it defined. */
  private final java.util.Map<jconnection.service.ServiceName, twslaunch.jconnection.DefinitionSource> services = new ConcurrentHashMap<>();

  /** The id of the current session of requests. */
  public int currentSid() {
    return sidCounter.get();
  }

  /** The key the pending routing of a service in a session is kept under. */
  static String pendingKey(jconnection.service.ServiceName service, int sid) {
    return service.getId() + "." + sid;
  }

  /** Records the definition the server gave for the service. */
  void updateService(jconnection.service.ServiceName service, twslaunch.jconnection.DefinitionSource source) {
    if (service != null && source != null) {
      services.put(service, source);
      LOG.info("Service defined: {} {}", service, source);
    }
  }

  /** The definition the server last gave for the service, or null when it defined none. */
  public twslaunch.jconnection.DefinitionSource getServiceDefinition(jconnection.service.ServiceName service) {
    return service == null ? null : services.get(service);
  }

  /** The services the server has defined. */
  public Set<jconnection.service.ServiceName> getDefinedServices() {
    return new java.util.HashSet<>(services.keySet());
  }

  /** Forgets the service and any routing that waited for it. */
  void removeService(jconnection.service.ServiceName service) {
    if (service == null) {
      return;
    }
    services.remove(service);
    dropPending(service);
    LOG.info("Service removed: {}", service);
  }

  /** The service was reset: routing that waited for it is no longer requested again. */
  void resetService(jconnection.service.ServiceName service) {
    if (service != null) {
      dropPending(service);
      LOG.info("Service reset: {}", service);
    }
  }

  private void dropPending(jconnection.service.ServiceName service) {
    String prefix = service.getId() + ".";
    synchronized (serviceTypeMap) {
      serviceTypeMap.keySet().removeIf(key -> key.startsWith(prefix));
    }
  }

  /**
   * A service went down. Unless another service may route its type, the type loses its route; the
   * routing is kept as pending for the service so it is requested again once the server defines
   * the service anew.
   */
  void serviceDisconnected(jconnection.service.ServiceName service, ServiceType type, boolean multiRoutingAllowed,
      twslaunch.jconnection.DefinitionSource source) {
    LOG.info("Service {} of type {} disconnected: {}", service, type, source);
    if (service == null || type == null) {
      return;
    }
    if (!multiRoutingAllowed || !multiRouteAvailable) {
      setRoutingUnavailable(type);
    }
    synchronized (serviceTypeMap) {
      serviceTypeMap.put(pendingKey(service, currentSid()), type);
    }
  }

  /**
   * Requests the data of the service type again after its service came back, when the session
   * is still the one the routing waited in; a stale session id is ignored.
   */
  void rerequestRouting(int sid, ServiceType type) {
    synchronized (serviceTypeMap) {
      serviceTypeMap.values().removeIf(t -> t == type);
    }
    if (sid != currentSid() || connectionState.isEnding()) {
      LOG.info("Skip routing re-request for sid:{}, type:{} (session {} state {})", sid, type, currentSid(), connectionState);
      return;
    }
    LOG.info("Re-requesting routing for sid:{}, type:{}", sid, type);
    execute(new StatusNotifier(this, type));
    if (isRoutingAvailable(type)) {
      execute(new MarketDataReadyTask(this, type));
      if (type == ServiceType.HISTORICAL_DATA) {
        taskQueue.drainPending();
      }
    }
  }

  /** Sends the queued requests. */
  final Runnable flushTask = new Runnable() {
    @Override
    public void run() {
      requestQueue.flush();
    }
  };

  /** Keeps a request to be sent with the next flush. */
  void queueRequest(jfix.FixComponent request) {
    requestQueue.add(request);
  }

  /** Hands an answer to the listener of its request; false for an unknown request id. */
  public boolean dispatchResponse(String requestId, Object response) {
    return requestDispatcher.dispatch(requestId, response);
  }

  /**
   * Sends the queued requests at once and logs what still waits for an answer in the
   * dispatcher.
   */
  void sendRequests(RequestDispatcher dispatcher) {
    requestQueue.flush();
    if (!dispatcher.isEmpty()) {
      LOG.debug("Requests waiting for answers: {}", dispatcher.pendingIds(null));
    }
  }
}
