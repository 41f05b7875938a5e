/*
 * Fetches the settlement prices of a request's contracts at its date through an OdmClient day-stat
 * request. startQuery moves the date back to a business day, indexes the contracts by ContractID
 * and sends the request. When the response arrives, only the settlement entries whose expiry date
 * string equals that business day are used, and each accepted price becomes a PricePoint stamped
 * with that day's time. Results and errors leave through DependencyQuery's reply and fail.
 */
package feature.futtermstruct.chart;

import com.ib.jolt.math.Doubles;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.CompleteOdmRequest;
import com.ib.odm.daystat.DayStatRequest;
import com.ib.odm.daystat.DayStatResponse;

import feature.futtermstruct.model.Constraints;

import solleza.data.PricePoint;

import ia.OdmClient;
import ia.dependency.DependencyQuery;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.function.Function;

import jclient.ClientContext;
import jclient.Contract2;

import jutils.BusinessDays;
import jutils.CalendarDate;

/**
 * An instance of {@link DependencyQuery} that queries the settlement prices of
 * contracts at a nominated date.
 */
final class DayStatSettlementQuery
    extends DependencyQuery<PromoAction, Map<Contract2, PricePoint>> {

  private final Destroyables.Collector collector = Destroyables.newCollector();

  private final OdmClient client;

  public DayStatSettlementQuery(final OdmClient client) {
    this.client = client;
  }

  @Override
  public void destroy() {
    LogWriter.Debug(this, "destroy");
    collector.destroy();
    super.destroy();
  }

  @Override
  protected Destroyables.CollectorView collector() {
    return collector;
  }

  @Override
  protected String name() {
    return toString();
  }

  @Override
  public String toString() {
    return "DayStatQ";
  }

  @Override
  protected Destroyable startQuery(final PromoAction item) {
    // The request, the expiry filter in handleResponse and the price timestamps all use this
    // shifted day rather than the requested date.
    final CalendarDate correctTime = findBusinessDay(item.getDate().getCalendarDate());
    final long timeMillis = correctTime.getTimeInMillis();
    final String yyyymmdd = correctTime.toDateString();
    // The response is keyed by ContractID, so this map translates each id back to the requesting
    // contract; a null contract maps to INVALID_CONID, and contracts sharing a key leave only one
    // entry.
    final Map<ContractID, Contract2> byId = Maps.newTreeMap();
    final Function<Contract2, ContractID> getId = DayStatSettlementQuery::toContractId;

    Maps.mapBy(item.getContracts(), getId, byId);

    LogWriter.Debug(this, "query value", item.getDate(),
        item.getDate().getCalendarDate().toDateString(), yyyymmdd, byId.keySet());
    final CompleteOdmRequest req = DayStatRequest.newBuilder(
        String.valueOf(ClientContext.instance().getSession().getClientId()))
        .settlementPrice()
        .asOf(new Expiry(correctTime, true))
        .add(byId.keySet())
        .build();
    // The lambda captures the business-day string and millis so that handleResponse can filter and
    // stamp without recomputing them.
    return client.send(req,
        response -> handleResponse(item, yyyymmdd, byId, timeMillis, response));
  }

  /** Steps back from the given date to a business day, at most seven days.
   * @param orig date to start from
   */
  public static CalendarDate findBusinessDay(final CalendarDate orig) {
    CalendarDate correctTime = orig;
    // at most seven steps back
    for (int i = 0; i < 7 && !BusinessDays.isBusinessDay(correctTime); ++i) {
      correctTime = correctTime.addDays(-1, true);
    }
    return correctTime;
  }

  private static ContractID toContractId(final Contract2 contract) {
    return contract == null ? ContractID.INVALID_CONID
        : new ContractID(contract.getConid());
  }

  private void handleResponse(final PromoAction item, final String yyyymmdd,
      final Map<ContractID, Contract2> contractIdMap, final long timeMillis,
      final DayStatResponse response) {
    // A missing response and an error response both end the query through fail rather than through
    // an empty reply.
    if (response == null) {
      fail(item, "no response");
      return;
    } else if (response.isError()) {
      fail(item, response.getRejectReason());
      return;
    }

    final Map<Contract2, PricePoint> priceMapByContract = Maps.newHashMap();
    for (final Iterator<Entry<Expiry, Map<ContractID, Double>>> iter = response
        .getSettlementPrices().entrySet().iterator(); iter.hasNext();) {
      final Entry<Expiry, Map<ContractID, Double>> temp = iter.next();
      // Settlement maps for other expiries are skipped; only the one matching the queried day
      // contributes prices.
      if (!Objects.equals(temp.getKey().toYYYYMMDD(), yyyymmdd)) {
        continue;
      }

      for (final Entry<ContractID, Double> subTemp : temp.getValue().entrySet()) {
        // An id that was not in the request yields a null contract here, and Constraints.accept
        // decides whether it is kept.
        final Contract2 contract = contractIdMap.get(subTemp.getKey());
        final PricePoint price = PricePoint.builder(Doubles
            .notNull(subTemp.getValue())).time(timeMillis).build();
        // doDebug ends true only when the contract passes Constraints.accept and the price is
        // valid; only then is the price stored.
        boolean doDebug = Constraints.accept(contract);
        if (doDebug) {
          doDebug = price.isValid();
        }
        if (doDebug) {
          priceMapByContract.put(contract, price);
        }
      }
    }

    // Replies even when no price survived, so an empty result is a reply, not a failure.
    reply(item, priceMapByContract);
  }
}
