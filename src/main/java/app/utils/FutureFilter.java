/*
 * Filters a map of futures by sending each one to the application's contract checker and dropping
 * those it rejects, then hands the remaining map to a consumer on another thread. The constructor
 * registers with the collector, schedules a timeout task and starts the progress before issuing
 * the checks, so callbacks that arrive at once already find the pending set filled. Accept and
 * reject callbacks shrink the pending set. Emptying it, or a call to finishFor, runs
 * finishFiltering, and destroy clears the active flag so later finishes return early.
 */
package app.utils;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Destroyables.CollectorView;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Progress;
import com.ib.jolt.util.log.LogWriter;

import ia.AppContext;
import ia.dependency.Callback;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import jclient.Contract2;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.thread.DelayedTask;

class FutureFilter implements Callback<Contract2, Set<String>>, Destroyable {
  private static final int TIMEOUT_MS = 4000;
  private final Map<ContractID,Contract2> futuresByContract;
  /**
   * Conids the checker reported as rejected; only these are removed from the delivered map.
   */
  private final Set<ContractID> rejected;
  /**
   * Conids still waiting for a checker answer; contracts left here when filtering finishes early
   * stay in the result.
   */
  private final Set<ContractID> pending;
  private final nia.ContractChecker dispatcher = AppContext.getInstance().getContractChecker();
  private final Consumer<Map<ContractID,Contract2>> resultConsumer;
  private final Destroyables.CollectorView collector;
  private final com.ib.jolt.util.Progress progress;
  private final DelayedTask timer;
  private volatile boolean active = true;

  public FutureFilter(Map<ContractID, Contract2> futuresByContract, Destroyables.CollectorView collector,
      Consumer<Map<ContractID,Contract2>> resultConsumer, com.ib.jolt.util.Progress progress) {
      this.futuresByContract = futuresByContract;
      this.collector = collector;
      this.resultConsumer = resultConsumer;
      this.progress = progress;
    // The keys are copied, so an empty input map issues no checks and no callback ever ends the
    // filtering.
    pending = Collections.synchronizedSet(new HashSet(this.futuresByContract.keySet()));
    rejected = Collections.synchronizedSet(new HashSet(futuresByContract.size()));
    //first off we need to add ourselves to collector
    collector.add(this);

    active = true;
    timer = DelayedTask.schedule(TIMEOUT_MS, new FilterTimeoutTask(this));
    if(progress != null) {
      collector.add(this.progress.start());
    }
    for(Contract2 c2:futuresByContract.values()) {
      //we will get rejected/accepted, queried!
      dispatcher.check(c2, this);
    }
  }

  @Override
  public void onAccepted(Contract2 c, Set<String> futuresContract) {
    removePending(new ContractID(c.getConid()));
  }

  /***
   * We have rejected a contract
   */
  @Override
  public void onRejected(Contract2 c, String ignore) {
    ContractID id = new ContractID(c.getConid());
    // Recorded before removing from pending, so a finish triggered by this last answer already
    // sees the rejection.
    rejected.add(id);
    removePending(id);
  }

  private void removePending(ContractID id) {
    pending.remove(id);
    if(pending.isEmpty()) {
      finishFiltering();
    }
  }

  private void finishFiltering() {
    // Cleared by destroy, this flag keeps a filter that was torn down from delivering.
    if(!active) {
      return;
    }
    else {
      LogWriter.Info(this, "Finish Fut filtering on LTD check", futuresByContract.size(), "SKIP", pending, "REJ", rejected);
      collector.remove(this, true);
    }
    //get a NEW MAP with the contents...
    final Map<ContractID, Contract2> result = Maps.newHashMap(futuresByContract);
    //the rejected are skipped!!!!
    synchronized(rejected) {
      for(ContractID bad:rejected) {
        result.remove(bad);
      }
    }
    //we deliver to callback AFTER filtering completed
    Runnable task = () -> deliverMap(result);
    CollectionUtils.runAsync(task);
  }

  @Override
  public void destroy() {
    active = false;
    if(progress != null) {
      collector.remove(progress, true);
    }
    timer.cancel();
    //unregister from the checker
    dispatcher.unregister(this);
  }

  private void deliverMap(Map<ContractID, Contract2> result) {
    resultConsumer.accept(result);
  }

  static void finishFor(FutureFilter exec) {
    exec.finishFiltering();
  }
}
