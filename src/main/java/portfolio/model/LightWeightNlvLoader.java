/*
 * Builds one AccountSnapshot2 from two independent asynchronous sources, the ledger's positions
 * and the account's cash values, and hands it to the consumer once both have arrived. Positions
 * are not added directly. Each position's contract is looked up first, and PositionPriceCallback
 * reports back through forwardPriced once every pending contract id is resolved. Cash balances
 * become LightWeightCurrencyPosition entries. The static forward methods let those callback
 * classes reach the private handlers.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import jalrotor.models.Callback;
import jalrotor.models.CallbackUtils;
import jalrotor.position.PositionRecord;

import jclient.AccountSubscription;
import jclient.ExchangeProtocol;

import jfix.CashData;
import jfix.LedgerData;

class LightWeightNlvLoader {
  private final AccountSnapshot2 nlv;
  private final Callback<AccountSnapshot2> consumer;
  private boolean positionsLoaded;
  private boolean valuesLoaded;

  public LightWeightNlvLoader(AccountSubscription subscription,
                              Callback<AccountSnapshot2> callback) {
    // The snapshot is created before any subscription is issued, so early callbacks always find
    // it.
    this.nlv = new AccountSnapshot2(subscription.getAccount(),
            "LightWtNlv", subscription.isAggregate());
    consumer = callback;
    SessionServices.instance().getServices()
            .getLedgerService()
            .subscribe(subscription, CallbackUtils.wrap(new LedgerDataCallback(this)));

    CashValuesListener listener
            = new CashValuesListener(this);
    // Aggregate subscriptions request combined account values; others request values for the
    // single account.
    if (!subscription.isAggregate())
      SessionServices.instance().getServices()
              .getAccountValueService().request(subscription.getAccount(), listener);
    else
      SessionServices.instance().getServices()
              .getAccountValueService().requestAggregate(subscription.getAccount(), listener);
  }

  private void onPositions(LedgerData ledgerData) {
    /* When positions are loaded, we look up the contract of each one
     * before forwarding the AccountSnapshot2 instance to `consumer`.
     */
    if (ledgerData == null || ledgerData.size() == 0) {
      onPositionsPriced(Collections.emptyList());
      return;
    }
    // Each contract id appears once in this set, and callbacks remove ids as they finish. The set
    // emptying is what signals that pricing is done.
    var sourceIds = new HashSet<>(ledgerData.getContractIds());
    var priced = new ArrayList<LightWeightPosition>(
            sourceIds.size());
    for (PositionRecord position : ledgerData.getPositions()) {
      SessionServices.instance()
              .getContractLookup()
              .lookup(position.getContractId(),
                      "ANYEXCH",
                      ExchangeProtocol.ANY,
                      new PositionPriceCallback(this,
                              priced,
                              position,
                              sourceIds));
    }
  }

  private void onPositionsPriced(List<LightWeightPosition> positionList) {
    nlv.addPositions(positionList);
    boolean complete;
    // Two-party latch. The priced-positions path sets valuesLoaded and checks positionsLoaded,
    // while the cash path does the reverse. Whichever arrives second sees the other's flag and
    // delivers. Both check and set happen under the lock, so the consumer runs exactly once.
    synchronized (this) {
      if (positionsLoaded) {
        complete = true;
      } else {
        valuesLoaded = true;
        complete = false;
      }
    }
    if (complete)
      consumer.execute(nlv);
  }

  private void onAccountValues(AccountSpec spec, CashData cashData) {
    // A null cash result still completes this side of the latch, just without currency positions.
    if (cashData != null) {
      for (Map.Entry<String, Double> entry : cashData.getBalances()) {
        nlv.addCurrencyPosition(new LightWeightCurrencyPosition(spec,
                entry.getKey(),
                entry.getValue()));
      }
    }
    boolean complete;
    synchronized (this) {
      if (valuesLoaded) {
        complete = true;
      } else {
        positionsLoaded = true;
        complete = false;
      }
    }
    if (complete)
      consumer.execute(nlv);
  }

  static void forwardPositions(LightWeightNlvLoader ste,
                               LedgerData positions) {
    ste.onPositions(positions);
  }

  static void forwardAccountValues(LightWeightNlvLoader ste,
                                   AccountSpec account,
                                   CashData values) {
    ste.onAccountValues(account, values);
  }

  static AccountSnapshot2 getNlv(LightWeightNlvLoader ste) {
    return ste.nlv;
  }

  static void forwardPriced(LightWeightNlvLoader ste,
                            List<LightWeightPosition> priced2) {
    ste.onPositionsPriced(priced2);
  }
}
