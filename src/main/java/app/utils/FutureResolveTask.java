/*
 * Turns a security-definition response into the map of futures that match a reference future, are
 * not expired (unless the check is skipped) and, when a key set is given, have a listed key. Each
 * kept contract gets the log source as a listener, with its removal registered in the collector.
 * The map, keyed by conid in response order, reaches the callback through invokeLater. A null
 * response delivers an empty map instead, and the progress is released on every exit.
 */
package app.utils;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Destroyables.CollectorView;
import com.ib.jolt.util.Progress;
import com.ib.jolt.util.log.LogWriter;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstanceListener;
import jclient.PortfolioTableListener;

import jsecdef.DerivativeCacheEntry;
import jsecdef.SecdefResponse;

import jutils.CalendarDate;
import jutils.StringUtils;

/***
 * The callback, from the derivatives resolved we will store the ones matching
 * the reference future and, if a key set is given, found in it
 **/
final class FutureResolveTask implements PortfolioTableListener {
  final InstanceListener          logSource;
  final Consumer                  callback;
  /**
   * When true, the expiry test is skipped and no current date is taken.
   */
  final boolean                   skipCheck;
  final ClientContext     futureLookup;
  final Contract2 reference;
  /**
   * Null means any matching future is kept whatever its key.
   */
  final Set                 acceptedKeys;
  final Destroyables.CollectorView collector;
  final Progress     progress;

  FutureResolveTask(InstanceListener logSource, Consumer callback, boolean skipCheck, ClientContext futureLookup, Contract2 reference, Set acceptedContracts, Destroyables.CollectorView collector, Progress progress) {
    this.logSource = logSource;
    this.callback = callback;
    this.skipCheck = skipCheck;
    this.futureLookup = futureLookup;
    this.reference = reference;
    acceptedKeys = acceptedContracts;
    this.collector = collector;
    this.progress = progress;
  }

  @Override
  public void process(SecdefResponse portfolioData) {
    try {
      // Stage 1 - get the received derivatives ...
      List derivatives = portfolioData != null ? portfolioData.getDerivatives() : Collections.emptyList();
      // Stage 2 - ...and go check each one
      if(portfolioData != null) {
        CalendarDate today = skipCheck? null : CalendarDate.today();
        // Sized so the default 0.75 load factor never forces a rehash: 30 derivatives give a
        // capacity of 41. The linked map keeps the order of the response.
        Map foundFutures = new LinkedHashMap((int) ((double) derivatives.size() / 0.75D + 1.0D));

        StringBuilder accepted = new StringBuilder();
        StringBuilder rejected = new StringBuilder();

        // Stage 3: analyze received contracts
        for(Iterator iterator = derivatives.iterator(); iterator.hasNext();) {
          DerivativeCacheEntry dc = (DerivativeCacheEntry) iterator.next();
          Contract2 resolved = futureLookup.getContractCache().getContract(dc);

          // With skipCheck set, the short-circuit never calls isExpiredAt, so the null date is not
          // used.
          if(FuturesResolver.isFutures(resolved) && FuturesResolver.isSameFuture(reference, resolved) && (skipCheck || !FuturesResolver.isExpiredAt(resolved, today))) {
            String futureKey = resolved.getKey();

            if(acceptedKeys == null || acceptedKeys.contains(futureKey)) {
              LogWriter.Debug(logSource, "resolved", resolved, "for", reference, reference.getDescription(), resolved.getDetails(),
                              System.identityHashCode(dc),
                              System.identityHashCode(reference),dc);
              // A conid seen twice keeps the later contract in the map.
              foundFutures.put(new ContractID(resolved.getConid()), resolved);

              // a destroyed collector ends the run without delivering
              if(!collector.add(() -> detachFuture(resolved, logSource))) {
                return;
              }
              // The listener is attached only after its removal was registered, so a collector
              // that refused the task leaves no listener behind.
              resolved.addListener(logSource);
              accepted.append(futureKey).append(";");
            } else {
              rejected.append(futureKey).append(";");
            }
          } else {
            LogWriter.Info(this, "non Accepted ec", Contract2.toLogString(resolved), FuturesResolver.isFutures(resolved), FuturesResolver.isSameFuture(reference, resolved), (skipCheck ? true : !FuturesResolver.isExpiredAt(resolved, today)));
          }
        }

        // Stage 4 - deliver via callback
        Consumer ccb = callback;
        StringUtils.invokeLater((Runnable) () -> deliverResult(ccb, foundFutures));
      }
      else {
        LogWriter.Warn(logSource, "Can't resolve other futures!");
        Consumer ccb = callback;
        StringUtils.invokeLater((Runnable) () -> deliverEmpty(ccb));
      }

    }

    finally {
      // The finally block also runs on the early return and on exceptions, so the progress is
      // released even when nothing is delivered.
      if(progress != null) {
        StringUtils.invokeLater((Runnable) () -> releaseProgress(collector, progress));
      }
    }
  }

  private static void releaseProgress(Destroyables.CollectorView collector, Progress progress) {
    collector.remove(progress, true);
  }

  private static void deliverResult(Consumer consumer, Map foundFutures) {
    consumer.accept(foundFutures);
  }

  private static void detachFuture(Contract2 resolved, InstanceListener logSource) {
    resolved.removeListener(logSource);
  }

  private static void deliverEmpty(Consumer consumer) {
    consumer.accept(Collections.emptyMap());
  }
}
