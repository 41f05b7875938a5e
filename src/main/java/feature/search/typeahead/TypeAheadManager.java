package feature.search.typeahead;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BiConsumer;

import jclient.PostLogonObserverSupport;
import jclient.ClientContext;

import ixnorel.TypeAheadContract;

import jutils.StringUtils;
import jutils.FlashThread;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends type-ahead security definition requests to a CCP, one at a time, and passes the resulting
 * list of {@link TypeAheadContract} objects to the consumer of each request.
 * <p>
 * Via the {@link #sendRequest(int, String, BiConsumer)} method, a request is handed to a single
 * worker thread. A new request is only sent once the send permit of the previous one has been
 * released, either because the request was acknowledged or because it was completed.
 * <p>
 * Suspending the session stops the worker thread; resuming the session starts it again.
 *
 * @see TypeAheadContract
 * @see #sendRequest(int, String, BiConsumer)
 */
public class TypeAheadManager {
  /** Logger. */
  private static final Logger LOG = LogManager.getLogger();
  /** Thread name. */
  protected static final String PROCESSOR_THREAD_NAME = "TypeAheadSecDefProcessor";
  /** Error message when a request of another client is still pending. */
  private static final String ALREADY_PENDING_MESSAGE =
      "A request is already pending for a different client.";
  /** Log message when sending a message encounters an error. */
  private static final String SEND_ERROR_MESSAGE = "Error sending message to a CCP.";
  /**
   * Default 1000 ms. The processor sleeps this long after each successful send before reaching for
   * the next permit.
   */
  private long ackTimeoutMillis = 1000L;
  /** The next request to send to a CCP. */
  private TypeSelectAction currentRequest;
  /** Sent requests by request ID. */
  private final Map<Integer, TypeSelectAction> pendingRequests =
      new ConcurrentHashMap<>(8, 0.9f, 2);
  /** Allows sending of requests. */
  private final Semaphore sendPermit =
      new Semaphore(1, true);
  /** Guards access to {@link #sendPending}. */
  private final Lock stateLock = new ReentrantLock();
  /** The associated condition for the {@link #stateLock}. */
  private final Condition permitAvailable = stateLock.newCondition();
  /** Indicates whether a request needs to be sent to a CCP. */
  private boolean sendPending;
  /** Request IDs that have been successfully sent. */
  private final Set<Integer> sentRequestIds = ConcurrentHashMap.newKeySet(8);
  /** Request IDs that have been acknowledged by the API. */
  private final Set<Integer> ackRequestIds = ConcurrentHashMap.newKeySet(8);
  private final ClientContext client;
  private ExecutorService executor;
  private final AtomicBoolean suspended;
  static {
    // Test mode is off when the class loads.
    setTestMode(false);
  }

  /**
   * The processor is started only through start or onSessionResume, not here.
   */
  public TypeAheadManager(ClientContext clientContext) {
    final boolean z = live();
    suspended = new AtomicBoolean(false);
    client = clientContext;
    this.client.addObserver(new SessionObserver(this), PostLogonObserverSupport.Scope.values());
    if (!z) {
      StringUtils.setCheckFlags(StringUtils.getCheckFlags());
    }
  }

  /**
   * Sets the time in milliseconds that the request processor waits after a request was sent.
   *
   * @param timeoutMillis the time in milliseconds to wait after sending a request
   * @see #sendRequest(int, String, BiConsumer)
   */
  public void setAckTimeout(long timeoutMillis) {
    ackTimeoutMillis = timeoutMillis;
  }

  private void startProcessor() {
    ExecutorService exec = createExecutor();
    synchronized (this) {
      executor = exec;
      client.getSessionEvents()
          .addListener(new SessionEventListener(this, null));
      exec.submit(new RequestProcessor(this, null));
    }
  }

  /**
   * Hands the specified request to the request processor, which sends it to a CCP as soon as
   * possible. If a request of another client is still pending, this request is dropped and the
   * consumer receives an empty list together with an error message.
   *
   * @param serverId the unique client ID denoting the client at which this request originated
   * @param pattern the search pattern of the request
   * @param consumer consumes a list of {@link TypeAheadContract} objects and an optional status
   *        message if the response contained an error
   */
  public void sendRequest(int serverId, String pattern,
      BiConsumer<List<TypeAheadContract>, Optional<String>> consumer) {
    final boolean isTestModeBln = isTestMode();
    LOG.info(
        "Received a new API request [serverId: {}, pattern: '{}']..."
        , serverId,
        pattern);
    int sendFlag = serverId;
    if (!isTestModeBln) {
      if (hasPendingRequest(sendFlag)) {
        LOG.error(ALREADY_PENDING_MESSAGE);
        consumer.accept(Collections.emptyList(), Optional.of(ALREADY_PENDING_MESSAGE));
        return;
      }
      // This lock is released in the finally below, after sendPending is set and the processor
      // signalled.
      this.stateLock.lock();
      try {
        this.currentRequest = new TypeSelectAction(serverId, pattern, consumer, null);
        sendFlag = 1;
      } catch (Throwable t) {
        this.stateLock.unlock();
        throw t;
      }
    }
    try {
      // sendFlag is 1 here, so sendPending becomes true.
      this.sendPending = (sendFlag & 1) != 0;
      this.permitAvailable.signal();
    } finally {
      this.stateLock.unlock();
    }
  }

  /**
   * Handles any {@link TypeAheadSecDefResponse} messages.
   *
   * @param secDefResponse the response to a previously sent contract request
   */
  public void handleResponse(TypeAheadSecDefResponse secDefResponse) {
    final boolean isTestModeBln = isTestMode();
    LOG.info(
        "Handling {}...", secDefResponse);
    int requestId = secDefResponse.getRequestId();
    // Only IDs the processor actually sent are accepted. Anything else is logged and ignored.
    boolean matched = this.sentRequestIds.contains(requestId);
    if (!isTestModeBln) {
      if (!matched) {
        LOG.warn("Unknown request ID: {}", requestId);
        return;
      }
      // A pending response acknowledges the request and frees the permit so the next request can
      // go out. A final response completes the request.
      matched = secDefResponse.getPending();
    }
    acknowledge:
    {
      if (!isTestModeBln) {
        if (!matched) {
          break acknowledge;
        }
        this.ackRequestIds.add(requestId);
      }
      LOG.info("Releasing the send permit [ackReqIds: {}]...", this.ackRequestIds);
      this.sendPermit.release();
      if (!isTestModeBln) {
        return;
      }
    }
    this.completeRequest(requestId, secDefResponse.getContracts(), secDefResponse.getErrorMessage());
    if (!isTestModeBln) {
      return;
    }
    LOG.warn("Unknown request ID: {}", requestId);
  }

  /**
   * Removed requests get no consumer call. The permit of a removed request that was sent but not
   * yet acknowledged is released here.
   */
  public void cleanup(int serverId) {
    LOG.info("Cleaning up [serverId: {}]...", serverId);
    this.pendingRequests.entrySet().removeIf((entry) -> {
      if (!matchesServer(serverId, entry)) {
        return false;
      }
      if (this.sentRequestIds.remove(entry.getKey()) && !this.ackRequestIds.remove(entry.getKey())) {
        this.sendPermit.release();
      }
      return true;
    });
  }

  /**
   * Completes the specified request with the specified message.
   *
   * @param requestId request ID to look up
   * @param secDetails list of security definitions belonging to the request with the specified ID,
   *        may be empty
   * @param errorMsg error message to communicate back to the status consumer
   * @see #failRequest(int, String)
   */
  private void completeRequest(int requestId, List<TypeAheadContract> secDetails,
      Optional<String> errorMsg) {
    // Unknown IDs are logged and release nothing.
    final boolean isTestModeBln = isTestMode();
    TypeSelectAction request = this.pendingRequests.remove(requestId);
    if (!isTestModeBln) {
      if (request == null) {
        LOG.warn("Unknown request ID: {}", requestId);
        return;
      }
    }
    request.getConsumer().accept(secDetails, errorMsg);
    this.sentRequestIds.remove(requestId);
    if (!isTestModeBln) {
      // The permit of an acknowledged request has already been released
      if (this.ackRequestIds.remove(requestId)) {
        return;
      }
      LOG.info("Releasing the send permit...");
    }
    this.sendPermit.release();
    if (!isTestModeBln) {
      return;
    }
    LOG.warn("Unknown request ID: {}", requestId);
  }

  /**
   * Completes the specified request with the specified message. See {@link
   * #completeRequest(int, List, Optional)} for details, this method simply completes with an empty
   * list of contracts.
   *
   * @param requestId request ID to look up
   * @param message error message to communicate back to the status consumer
   * @see #completeRequest(int, List, Optional)
   */
  private void failRequest(int requestId, String message) {
    LOG.error(message);
    completeRequest(requestId, Collections.emptyList(), Optional.ofNullable(message));
  }

  /**
   * Indicates whether a request of a client other than the specified one is pending.
   *
   * @param serverId the unique client ID of the requesting client
   * @return {@code true} if at least one request is pending for a different client
   */
  private boolean hasPendingRequest(int serverId) {
    return this.pendingRequests.entrySet().stream()
      .anyMatch(
              (entry) -> matchesOtherServer(serverId, entry)
      );
  }

  /**
   * The executor reference is kept, so a later onSessionResume does not restart the processor.
   */
  public void shutdown() {
    final boolean isLive = live();
    synchronized (this) {
      if (isLive && executor != null) {
        executor.shutdownNow();
      }
    }
  }

  public void onSessionSuspended() {
    final boolean isLive = live();
    synchronized (this) {
      // getAndSet makes repeated suspends a no-op. shutdownNow interrupts the processor, which
      // then may return the permit.
      if (isLive && executor != null && !suspended.getAndSet(true)) {
        executor.shutdownNow();
        executor = null;
      }
    }
  }

  public void onSessionResume() {
    final boolean isLive = live();
    synchronized (this) {
      // Restarts only after a matching suspend with the executor cleared.
      if (isLive && executor == null && suspended.getAndSet(false)) {
        startProcessor();
      }
    }
  }

  /**
   * Creates the single-threaded executor that runs the request processor.
   *
   * @return the executor for the request processor
   */
  protected ExecutorService createExecutor() {
    return Executors.newSingleThreadExecutor(TypeAheadManager::newThread);
  }

  /**
   * Used to create the executor thread.
   *
   * @param task the task to create the thread for
   * @return the new thread
   */
  private static Thread newThread(Runnable task) {
    return new FlashThread(task, PROCESSOR_THREAD_NAME);
  }

  /**
   * Indicates whether the specified entry matches a request that was not sent by the specified
   * client ID.
   *
   * @param serverId a unique ID to identify the client which sent the request
   * @param entry an entry from the request registry
   * @return {@code true} if the request was not sent by the specified client
   */
  private static boolean matchesOtherServer(int serverId, Map.Entry entry) {
    boolean tmpResult0 = isTestMode();
    int tmpResult1 = ((TypeSelectAction) entry.getValue()).getServerId();
    if (!tmpResult0) {
      tmpResult1 = tmpResult1 != serverId ? 1 : 0;
    }
    return (tmpResult1 & 1) != 0;
  }

  /**
   * Indicates whether the specified entry relates to a request that was sent by the specified
   * client ID.
   *
   * @param serverId a unique ID that identifies the client which sent the request
   * @param entry an entry to check
   * @return {@code true} if the request was sent by the specified client; {@code false} otherwise
   */
  private static boolean matchesServer(int serverId, Map.Entry entry) {
    boolean tmpResult0 = isTestMode();
    int tmpResult1 = ((TypeSelectAction) entry.getValue()).getServerId();
    if (!tmpResult0) {
      tmpResult1 = tmpResult1 == serverId ? 1 : 0;
    }
    return (tmpResult1 & 1) != 0;
  }

  static void start(TypeAheadManager manager) {
    manager.startProcessor();
  }

  /**
   * Gets the logger for this class.
   *
   * @return the logger
   */
  static Logger getLogger() {
    return LOG;
  }

  static Semaphore sendPermitOf(TypeAheadManager manager) {
    return manager.sendPermit;
  }

  static Lock stateLockOf(TypeAheadManager manager) {
    return manager.stateLock;
  }

  static boolean isSendPending(TypeAheadManager manager) {
    return manager.sendPending;
  }

  static Condition permitAvailableOf(TypeAheadManager manager) {
    return manager.permitAvailable;
  }

  static TypeSelectAction currentRequestOf(TypeAheadManager manager) {
    return manager.currentRequest;
  }

  static boolean setSendPending(TypeAheadManager manager, boolean pending) {
    manager.sendPending = pending;
    return pending;
  }

  static Map pendingRequestsOf(TypeAheadManager manager) {
    return manager.pendingRequests;
  }

  static Set sentRequestIdsOf(TypeAheadManager manager) {
    return manager.sentRequestIds;
  }

  static ClientContext clientOf(TypeAheadManager manager) {
    return manager.client;
  }

  static long ackTimeoutOf(TypeAheadManager manager) {
    return manager.ackTimeoutMillis;
  }

  static void fail(TypeAheadManager manager, int requestId, String message) {
    manager.failRequest(requestId, message);
  }

  static Set ackRequestIdsOf(TypeAheadManager manager) {
    return manager.ackRequestIds;
  }

  private static boolean testMode;

  public static void setTestMode(boolean _test_mode) {
    testMode = _test_mode;
  }

  public static boolean isTestMode() {
    return testMode;
  }

  /**
   * Inverse of test mode. In test mode the session and shutdown handlers do nothing.
   */
  public static boolean live() {
    if (!isTestMode()) return true;
    return false;
  }

}
