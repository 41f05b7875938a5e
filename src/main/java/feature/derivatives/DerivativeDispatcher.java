package feature.derivatives;

import jclient.ClientContext;

import jfix.ColumnFilter;

import jutils.StringUtils;

import trader.common.factory.IFactoryBean;

/**
 * The application's service for derivative caches: keeps one sink per underlying and starts the
 * requests that fill it. Callers ask for the cache of an underlying with a callback; an already
 * loaded cache answers at once, otherwise the request runs on the client's executor.
 */
public class DerivativeDispatcher implements IFactoryBean, ContractLoaderCacheOwner {
  private final ContractLoaderCache sinks = new ContractLoaderCache(this);

  /** Asks for the derivatives of the type of the underlying; the listener gets the cache. */
  public void request(ContractSource underlying, LightWeightDerivativeRequestManager$DerivativeCacheType cacheType,
      DerivativeCacheCallback listener) {
    submit(underlying, new DerivativeTask(this, getSink(this, underlying), listener, cacheType, underlying));
  }

  /** Runs the request work of the underlying on the client's executor. */
  void submit(ContractSource underlying, Runnable task) {
    client().getExecutor().execute(task);
  }

  /** The sink of the underlying, made on first use. */
  static DerivativeSink getSink(DerivativeDispatcher dispatcher, ContractSource underlying) {
    synchronized (dispatcher.sinks) {
      DerivativeSink sink = dispatcher.sinks.get(underlying);
      if (sink == null) {
        sink = new DerivativeSink(dispatcher, underlying);
        dispatcher.sinks.put(underlying, sink);
      }
      return sink;
    }
  }

  static ClientContext client() {
    return ClientContext.getInstance();
  }

  /** Whether the cache type is the expected one. */
  static boolean isCacheType(ContractSource underlying,
      LightWeightDerivativeRequestManager$DerivativeCacheType cacheType,
      LightWeightDerivativeRequestManager$DerivativeCacheType expected) {
    return cacheType == expected;
  }

  /** Requests the derivatives of an underlying whose own type is what is listed. */
  static void requestDirect(DerivativeDispatcher dispatcher, ContractSource underlying) {
    DerivativeRequestManager manager = getSink(dispatcher, underlying).requestManager(dispatcher);
    manager.storeOptionInfo(underlying.getAssetType(), null, null);
    manager.start();
  }

  /** Requests every leg type of the cache type for the underlying. */
  static void requestForType(DerivativeDispatcher dispatcher, ContractSource underlying,
      LightWeightDerivativeRequestManager$DerivativeCacheType cacheType) {
    DerivativeRequestManager manager = getSink(dispatcher, underlying).requestManager(dispatcher);
    for (ColumnFilter type : cacheType.legTypes()) {
      manager.storeOptionInfo(type, null, null);
    }
    manager.start();
  }

  /**
   * Continues a request once its underlying is known: the listener waits on the underlying's sink
   * and the request is started unless one is under way.
   */
  static void requestDerivatives(DerivativeDispatcher dispatcher, ContractSource underlying,
      LightWeightDerivativeRequestManager$DerivativeCacheType cacheType, DerivativeCacheCallback listener,
      DerivativeRequest request) {
    if (request != null) {
      StringUtils.log("Underlying %s of %s resolved after %d ms", underlying, request.getRequested(),
          request.elapsedMillis());
    }
    dispatcher.submit(underlying, new DerivativeTask(dispatcher, getSink(dispatcher, underlying), listener, cacheType, underlying));
  }
}
