package app.utils;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Progress;
import com.ib.jolt.util.log.LogWriter;

import altatec.chart.ChartModel;

import java.time.LocalDate;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractRequest;
import jclient.InstanceListener;

import jfix.ColumnFilter;

import jutils.CalendarDate;

/***
 * Resolves the single futures a futures bundle underlying stands for, and tells whether a
 * contract is a live future of the same product as a reference
 **/
public final class FuturesResolver {

  private FuturesResolver() {
  }

  /** True for a future contract */
  public static boolean isFutures(Contract2 contract) {
    return contract != null && contract.isFuture();
  }

  /** True when the contract is of the reference's product: same symbol and currency, and the same trading class when the reference has one */
  public static boolean isSameFuture(Contract2 reference, Contract2 contract) {
    if(reference == null || contract == null) {
      return false;
    }
    if(!Objects.equals(reference.getSymbol(), contract.getSymbol()) || !Objects.equals(reference.getCurrency(), contract.getCurrency())) {
      return false;
    }
    String tradingClass = reference.getTradingClass();
    return tradingClass == null || tradingClass.isEmpty() || tradingClass.equals(contract.getTradingClass());
  }

  /** True when the contract expired before the given day; a contract without expiry never expires */
  public static boolean isExpiredAt(Contract2 contract, CalendarDate day) {
    LocalDate expiry = contract.getExpiryDate();
    return expiry != null && day != null && expiry.isBefore(day.toLocalDate());
  }

  /**
   * Asks the server for the futures of the underlying's product; the callback gets them on the event
   * thread keyed by conid (an empty map when none could be resolved).
   *
   * @param description  name of the requester, for the log and the progress
   * @param showProgress true to keep a progress in the collector while the request runs
   * @param skipCheck    true to keep expired futures too
   * @param collector    owner of the progress; a destroyed collector drops the answer
   * @param chartModel   tracks the resolution as a pending load of the chart until it is answered
   */
  public static void resolveFutures(String description, Contract2 underlying, boolean showProgress, boolean skipCheck,
      Destroyables.Collector collector, ChartModel chartModel, Consumer<Map<ContractID, Contract2>> callback) {
    InstanceListener logSource = new InstanceListener() {
      @Override
      public String toString() {
        return description;
      }
    };
    Progress progress = null;
    if(showProgress) {
      progress = new Progress(description, underlying);
      collector.put(progress, progress);
    }
    Object load = new Object();
    if(chartModel != null) {
      chartModel.add(load);
    }
    Consumer<Map<ContractID, Contract2>> answer = found -> {
      if(chartModel != null) {
        chartModel.remove(load);
      }
      if(!collector.isDestroyed()) {
        callback.accept(found);
      }
    };
    ContractRequest request = new ContractRequest(underlying.getSymbol(), underlying.getExchange(), ColumnFilter.FUTURES, 0);
    request.setIncludeExpired(skipCheck);
    LogWriter.Debug(logSource, "resolving futures of", underlying);
    ClientContext context = ClientContext.getInstance();
    context.symbolUtils().sendRequest(request,
        new FutureResolveTask(logSource, answer, skipCheck, context, underlying, null, collector, progress));
  }
}
