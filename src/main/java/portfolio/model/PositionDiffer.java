/*
 * Computes the transfer requests that move an account from a current snapshot toward an ideal one.
 * Four passes fill two running balances, one keyed by currency and one by contract id. They cover
 * current currencies, ideal-only currencies, current contracts and ideal-only contracts. Stock
 * differences also add their cash value to the currency balance, so a share move is offset in
 * cash. The balances then become cash transfers and long-side position transfers, and entries
 * within tolerance are skipped.
 */
package portfolio.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.Contract2;
import jclient.ClientContext;

import jfix.FixCharUtil;
import jfix.FixDimensionTransferRequest;

import talnozo.Fraction;

import jutils.StringUtils;

import ia.ExerciseRules;

/**
 * PositionDiffer compares two position models and computes the cash transfers
 * and position transfers to move current account to a state that matches the ideal.
 */
public class PositionDiffer {

  /**
   * fromAcct is handed to each CoreAmount to choose a request's from and to accounts, and allocPct
   * turns off the NLV scaling of current amounts.
   */
  public static List<FixDimensionTransferRequest> diffPositions(String fromAcct, ModelSnapshot current, ModelSnapshot ideal, boolean allocPct) {
    Map<String, CoreAmount> currencyBalance = new HashMap<>();
    Map<Integer, CoreAmount> contractRebalance = new HashMap<>();
    Map<Integer, Double> prices = new HashMap<>();
    String[] sentinel = ModelInstance.getSentinel();
    Map<Integer, Contract2> contracts = new HashMap<>();
    String[] sentinel1 = sentinel;

    List<CurrencyMarketValue> list = current.getCurrencyValues();

    Set<String> cSet = new HashSet<>();
    boolean validNlv = StringUtils.isNonZero(current.getNlv());
    double ratio;

    // current amounts are scaled to a net liquidation value of 1,000,000 unless allocPct is set
    // or the current nlv is not usable
    if (sentinel1 != null && !validNlv) {
      ratio = 1.0;
    } else {
      if (sentinel1 != null) {
        validNlv = allocPct;
      }
      // Example: a current NLV of 250,000 gives a ratio of 4, so a current holding of 10,000 is
      // compared as 40,000.
      ratio = !validNlv ? 1000000.0 / current.getNlv() : 1.0;
    }

    StringUtils.logDebug("PositionDiffer ratio is %s from current NLV %s ideal nlv %s",
        new Object[]{ratio, current.getNlv(), ideal.getNlv()});

    for (CurrencyMarketValue cMktVal : list) {
      boolean currencyIsBase = "BASE".equals(cMktVal.getCurrency());
      String[] sentinel2 = sentinel;

      if (sentinel1 != null) {
        if (currencyIsBase && sentinel2 != null) {
          continue;
        }
        // cSet.add returns false for a currency already seen, so a repeated currency is logged as
        // a duplicate, but it is still diffed and accumulated again.
        currencyIsBase = cSet.add(cMktVal.getCurrency());
      }

      if (!currencyIsBase) {
        StringUtils.logError("Duplicate currency" + cMktVal.getCurrency());
      }

      double oldAmount = cMktVal.getAmount() * ratio;
      double newAmount = ideal.getCurrencyAmount(cMktVal.getCurrency());
      double currencyDiff = oldAmount - newAmount;
      // Example: a scaled current amount of 1,234.567 against an ideal amount of 1,000 gives a
      // difference of 234.57.
      currencyDiff = StringUtils.round(currencyDiff, 2);
      double currVal = Math.abs(currencyDiff);
      String[] sentinel3 = sentinel;

      if (sentinel1 != null) {
        // Differences under one unit are dropped. Past this point currVal holds the currency's
        // base value rather than the difference, and it feeds only the debug log, together with
        // newVal.
        if (currVal < 1.0 && sentinel3 != null) {
          continue;
        }
        currVal = current.getBaseValue(cMktVal.getCurrency());
      }

      double currentAllocPct = currVal / (sentinel1 == null ? 1.0 : current.getNlv());
      double newVal = ideal.getBaseValue(cMktVal.getCurrency()) / 1000000.0;

      StringUtils.logDebug(
          "PositionDiffer Add %s with different amount %s as base ratio %s from ideal ratio %s",
          new Object[]{cMktVal.getCurrency(), currencyDiff, currentAllocPct, newVal});

      // A positive difference means the current side holds more than the ideal, and the sign is
      // kept in the balance so later passes net against it.
      accumulate(currencyBalance, cMktVal.getCurrency(), currencyDiff);

      if (sentinel1 == null) {
        break;
      }
    }

    // add ideal entries that weren't in the current model
    for (CurrencyMarketValue cMktVal : ideal.getCurrencyValues()) {
      boolean baseCurrency = "BASE".equals(cMktVal.getCurrency());
      String[] sentinel4 = sentinel;

      if (sentinel1 != null) {
        if (baseCurrency || (sentinel4 != null && cSet.contains(cMktVal.getCurrency()))) {
          continue;
        }
      }

      // A currency found only in the ideal is wanted in full, so its difference is the negated
      // ideal amount, and it is kept only when that is at least one unit.
      double currencyDiff = -cMktVal.getAmount();
      currencyDiff = StringUtils.round(currencyDiff, 2);

      if (Math.abs(currencyDiff) >= 1.0) {
        accumulate(currencyBalance, cMktVal.getCurrency(), currencyDiff);
      }

      if (sentinel1 == null) {
        break;
      }
    }

    Set<Integer> iSet = new HashSet<>();

    for (ContractMarketValue contractValue : current.getContractValues()) {
      boolean currencyIsBase = Contract2.isCashContract(contractValue.getContract());
      String[] sentinel5 = sentinel;

      if (sentinel1 != null) {
        if (currencyIsBase && sentinel5 != null) {
          continue;
        }
        iSet.add(contractValue.getConid());
      }

      // Contract positions get the same NLV scaling as cash before they are compared with the
      // ideal position for the same conid.
      double oldAmount = 1.0 * contractValue.getPosition().doubleValue() * ratio;
      double newAmount = ideal.getPosition(contractValue.getConid()).doubleValue();
      // The difference is rounded to the contract's precision, and a difference that ExerciseRules
      // treats as negligible is skipped.
      double entryDiff = Fraction.round(oldAmount - newAmount,
          ModelRegistry.precisionOf(contractValue.getContract()));

      boolean roundToZero = ExerciseRules.isNegligible(entryDiff);
      boolean hasPosition = roundToZero;

      if (sentinel1 != null) {
        if (roundToZero) {
          continue;
        }
        prices.put(contractValue.getConid(), contractValue.getMarkPrice());
        contracts.put(contractValue.getConid(), contractValue.getContract());
        accumulate(contractRebalance, contractValue.getConid(), entryDiff);
        hasPosition = contractValue.getContract().getSecType().isStock();
      }

      // For stocks the moved shares are also valued in cash. Example: a difference of 10 shares at
      // a mark price of 50 with multiplier 1 adds 500 to the balance of the contract's currency.
      if (hasPosition) {
        accumulate(currencyBalance, contractValue.getContract().getCurrency(),
            contractValue.getMarkPrice() * entryDiff * contractValue.getContract().getMultiplier());
      }

      if (sentinel1 == null) {
        break;
      }
    }

    // add ideal entries that weren't in the current model
    for (ContractMarketValue contractValue : ideal.getContractValues()) {
      boolean skip = Contract2.isCashContract(contractValue.getContract());

      if (sentinel1 != null) {
        if (skip) {
          continue;
        }
        // Contracts met in the current pass were diffed there, so this pass handles only
        // ideal-only contracts, and a null ideal position is skipped.
        skip = iSet.contains(contractValue.getConid());
      }

      if (!skip) {
        Fraction newEntry = contractValue.getPosition();

        if (sentinel1 != null) {
          if (newEntry == null) {
            continue;
          }
          prices.put(contractValue.getConid(), contractValue.getMarkPrice());
          contracts.put(contractValue.getConid(), contractValue.getContract());
        }

        if (sentinel1 != null) {
          // The whole ideal position is needed, hence the negated quantity. For stocks, the
          // negated cash value of that position also goes to the currency balance.
          accumulate(contractRebalance, contractValue.getConid(), -newEntry.doubleValue());

          if (contractValue.getContract().getSecType().isStock()) {
            accumulate(currencyBalance, contractValue.getContract().getCurrency(),
                contractValue.getMarkPrice() * newEntry.doubleValue() * -1.0
                    * contractValue.getContract().getMultiplier());
          }
        } else {
          accumulate((Map) contractRebalance, contractValue.getContract().getCurrency(),
              contractValue.getMarkPrice() * newEntry.doubleValue() * -1.0
                  * contractValue.getContract().getMultiplier());
        }
      }

      if (sentinel1 == null) {
        break;
      }
    }

    List<FixDimensionTransferRequest> actions = new ArrayList<>();
    // Every request is issued under the session's account name, while its from and to accounts
    // come from the balance and fromAcct.
    String name = ClientContext.instance().getSession().getAccountName();

    for (Iterator<Map.Entry<String, CoreAmount>> iterator = currencyBalance.entrySet().iterator();
        iterator.hasNext();
        ) {
      Map.Entry<String, CoreAmount> entry = iterator.next();
      CoreAmount amount = entry.getValue();

      if (sentinel1 != null) {
        // Cash balances are checked against a tolerance at two decimal places, and scaledAbs with
        // two places gives the transferred amount.
        boolean bool = amount.isAboveTolerance(2);

        if (!bool) {
          continue;
        }
      }

      String from = amount.coreOrLabel(fromAcct);
      String to = amount.labelOrCore(fromAcct);
      double currencyAmount = amount.scaledAbs(2);

      actions.add(new FixDimensionTransferRequest(name, from, to, entry.getKey(),
          new Fraction(currencyAmount), 1, true));

      if (sentinel1 == null) {
        break;
      }
    }

    for (Iterator<Map.Entry<Integer, CoreAmount>> iterator = contractRebalance.entrySet().iterator();
        iterator.hasNext();
        ) {
      Map.Entry<Integer, CoreAmount> entry = iterator.next();
      CoreAmount amount = entry.getValue();
      Contract2 contract = contracts.get(entry.getKey());
      Object markPrice = amount;

      if (sentinel1 != null) {
        // Contract balances use the contract's own precision for both the tolerance check and the
        // transferred quantity. They are priced at the mark price stored by the earlier passes.
        if (!amount.isAboveTolerance(ModelRegistry.precisionOf(contract))) {
          continue;
        }
        markPrice = prices.get(entry.getKey());
      }

      double price = (Double) markPrice;
      String from = amount.coreOrLabel(fromAcct);
      String to = amount.labelOrCore(fromAcct);

      double distance = amount.scaledAbs(ModelRegistry.precisionOf(contract));

      // Every position transfer is sent on the long side, and the direction comes from the from
      // and to accounts.
      actions.add(new FixDimensionTransferRequest(name, from, to, contract,
          new Fraction(distance), price, FixCharUtil.SIDE_LONG, 1, true));

      if (sentinel1 == null) {
        break;
      }
    }

    return actions;
  }

  /**
   * Adds value into the CoreAmount for key. With the sentinel set, a CoreAmount is created and
   * stored on first use, so contributions from several passes to the same key are netted.
   */
  private static <T> void accumulate(Map<T, CoreAmount> map, T key, double value) {
    CoreAmount entry = map.get(key);
    String[] sentinel = ModelInstance.getSentinel();
    CoreAmount workingEntry = entry;

    if (sentinel != null) {
      if (workingEntry == null) {
        CoreAmount newAmount = new CoreAmount();
        workingEntry = newAmount;

        map.put(key, newAmount);
      }
    }

    workingEntry.add(value);
  }
}
