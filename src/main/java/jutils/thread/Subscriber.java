package jutils.thread;

import java.util.Optional;
import java.util.concurrent.ScheduledExecutorService;

/**
 * A subscription to a data feed: started and stopped by its owner; its status is known once data came.
 */
public abstract class Subscriber {
  private volatile boolean running;

  public void start() {
    running = true;
    onStart();
  }

  public void stop() {
    running = false;
    followData(null);
    onStop();
  }

  public boolean isRunning() {
    return running;
  }

  protected void onStart() {
  }

  protected void onStop() {
  }

  /** True or false once the status is known; empty before. */
  protected Optional<Boolean> computeStatus() {
    return Optional.empty();
  }

  private String key;
  private ScheduledExecutorService executor;
  private jclient.Contract2 contract;
  private jclient.record.RecordHandle handle;
  private jclient.InstrumentState followed;
  private final jclient.record.ContractAccess noAccess = new jclient.record.ContractAccess();
  private volatile Optional<Boolean> status = Optional.empty();

  public Subscriber() {
  }

  /** A subscription to the data of the contract with the key; the executor recomputes its status. */
  protected Subscriber(String key, ScheduledExecutorService executor) {
    this.key = key;
    this.executor = executor;
  }

  /** The key of the subscribed contract (see Contract2.getKey()). */
  public String getKey() {
    return key;
  }

  /** The status last computed; empty before it is known. */
  public Optional<Boolean> getStatus() {
    return status;
  }

  /** The handle by which the subscriber follows its contract's data: each change refreshes the status. */
  protected jclient.record.RecordHandle createHandle() {
    return new jclient.record.RecordHandle() {
      @Override
      public boolean keepAliveAllowed() {
        return false;
      }

      @Override
      public void onRecordChanged(jclient.RecordEvent event) {
        refresh();
      }
    };
  }

  /**
   * The market data access of the subscribed contract. While the subscriber runs its handle
   * follows the contract's data; once stopped the handle leaves it.
   */
  protected jclient.record.ContractAccess getRecord() {
    jclient.Contract2 c = findContract();
    followData(c);
    return c != null ? c.getAccess() : noAccess;
  }

  /** Follows the contract's data again when needed and recomputes the status on the executor. */
  public void refresh() {
    followData(findContract());
    if (executor != null) {
      executor.execute(this::updateStatus);
    } else {
      updateStatus();
    }
  }

  private void updateStatus() {
    status = computeStatus();
  }

  /** The contract with the key, kept once found; null while the session knows none. */
  private synchronized jclient.Contract2 findContract() {
    if (contract == null && key != null && jclient.ClientContext.hasInstance()) {
      contract = jclient.ClientContext.getInstance().getContractRegistry().findByKey(key);
    }
    return contract;
  }

  /** Puts the handle on the contract's data while running, and takes it off once stopped. */
  private synchronized void followData(jclient.Contract2 c) {
    if (isRunning() && followed == null && c != null) {
      if (handle == null) {
        handle = createHandle();
      }
      followed = c.getMarketData();
      followed.register(handle);
    } else if (!isRunning() && followed != null) {
      followed.removeRecordListener(handle);
      followed = null;
    }
  }
}
