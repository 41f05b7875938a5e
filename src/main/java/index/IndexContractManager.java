/*
 * Serves index benchmark weights per contract and exchange. requestIndex answers from a
 * synchronized cache map when it can; otherwise it submits a BenchmarkRequest to a registry keyed
 * by task key and sends the basket request to the client. Incoming definition data goes through
 * store, which wraps it as IndexWeights and publishes it so waiting tasks receive it in onValue.
 * The cache is cleared by a listener added to the client's login thread in the constructor and
 * removed in destroy, so the two calls must be paired.
 */
package index;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import feature.benchmarker.index.BenchmarkIndex;

import jclient.ClientContext;

import jfix.ConidExchangePair;
import jfix.DefinitionSource;

import jutils.Registry;
import jutils.StringUtils;
import jutils.async.Callback;

import trader.common.factory.Checks;

import twslaunch.jutils.ClosePriceExplanationColumn;
import twslaunch.jutils.CtciLoginThread;

import twslaunch.trader.common.Disposable;

public class IndexContractManager implements Checks, Disposable {

  public static final String CONTRACT_MGR_KEY = "IndexContractMgr";

  private static ClientContext getClient() {
    return ClientContext.get();
  }

  /**
   * The manager is found through the client's service lookup under CONTRACT_MGR_KEY rather than
   * created here.
   */
  public static IndexContractManager getInstance() {
    return (IndexContractManager) getClient().getServices().lookup(CONTRACT_MGR_KEY);
  }

  public IndexContractManager() {
    CtciLoginThread.forClient(getClient().clientId()).addListener(clearListener);
  }

  @Override
  public void destroy() {
    CtciLoginThread.forClient(getClient().clientId()).removeListener(clearListener);
  }

  public void submit(BenchmarkTask key) {
    boolean initialized = ProgressTracker.isInitialized();
    String taskKey = key.getKey();
    boolean added = registry.addListener(taskKey, key);
    if (initialized && !added) {
      getClient().getBasketRequests().request(key.getRequest());
    }
  }

  public boolean hasEntry(String name) {
    return registry.contains(name);
  }

  public void store(String key, DefinitionSource h) {
    IndexWeights tv = IndexWeights.create(h);
    registry.publish(tv);
  }

  public void requestIndex(final int conid, String exchange, Callback<BenchmarkIndex> indexCallback) {
    boolean dbgMode = ProgressTracker.isInitialized();
    ConidExchangePair pair = new ConidExchangePair(conid, exchange);
    BenchmarkRequest request = new BenchmarkRequest(this, pair, conid, exchange, indexCallback);
    IndexWeights weights = benchmarksByConid.get(pair);
    if (dbgMode) {
      if (weights != null) {
        // A cache hit is replayed synchronously on the caller's thread, through the same onValue
        // path that live data takes.
        request.onValue(weights);
        return;
      }
      submit(request);
    }
    if (StringUtils.isDebug())
      ProgressTracker.setInitialized(!dbgMode);
  }

  static Map getBenchmarkMap(IndexContractManager manager) {
    return manager.benchmarksByConid;
  }

  static ClientContext getClientInstance() {
    return getClient();
  }

  private final Registry registry = new Registry();
  private Map<ConidExchangePair, IndexWeights> benchmarksByConid = Collections.synchronizedMap(new HashMap());

  private ClosePriceExplanationColumn clearListener = new ClearBenchmarkListener(this);
}
