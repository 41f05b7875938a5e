/*
 * Holds one set of totals for the summary model, filled by summing per-row figures from three
 * SummaryRow instances, or from two when transfers are left out. The static rebuild and accumulate
 * methods fill the fields, and paired static and instance getters read them. The three-row and
 * two-row passes overwrite every numeric field instead of adding to earlier values, so the totals
 * reflect only the rows passed in the latest call. The account id set is cleared and refilled
 * before the display string is rebuilt from it.
 */
package talrenex;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jutils.Quantity;
import jutils.StringUtils;

/**
 * Aggregated summary statistics computed across the rows of the summary model.
 */
final class SummaryTotals {
  /**
   * The copy-on-write set gives iterators a snapshot, so buildAccountList cannot hit
   * ConcurrentModificationException during a refill. Ids keep insertion order, and an id processed
   * by both rows appears once.
   */
  private final Set<String> accountIds = new CopyOnWriteArraySet<String>();
  private boolean hasAlerts;
  private boolean hasWarnings;
  /**
   * The field names do not match their sources: delta sums long quantities, theta sums short
   * quantities, gamma sums gross quantities and vega sums net quantities.
   */
  private Quantity delta = Quantity.ZERO;
  private Quantity theta = Quantity.ZERO;
  private Quantity gamma = Quantity.ZERO;
  private Quantity vega = Quantity.ZERO;
  /**
   * Again the names differ from the sources: dailyPnl sums gross values, unrealizedPnl gross
   * bases, realizedPnl net values, marketValue net bases, costBasis commissions and weight fees.
   */
  private double dailyPnl;
  private double unrealizedPnl;
  private double realizedPnl;
  private double marketValue;
  private double costBasis;
  private double weight;
  private String accountList;

  SummaryTotals() {
  }

  /** Sums values across three summary rows; updates accounts list from the first two */
  private void accumulate(SummaryRow summaryRow, SummaryRow summaryRow2, SummaryRow summaryRow3) {
    String[] initState = OrderExecution.getInitState();
    // With a null init state, this nested chain works as a short-circuit OR. For example, rows
    // reporting false, then true, give true, and the third row is never checked. With a non-null
    // init state, only the first row's flag is kept.
    boolean flag = SummaryRow.hasAlerts(summaryRow);
    if (initState == null) {
      if (!flag) {
        flag = SummaryRow.hasAlerts(summaryRow2);
        if (initState == null) {
          if (!flag) {
            flag = SummaryRow.hasAlerts(summaryRow3);
            if (initState == null) {
              flag = flag ? true : false;
            }
          } else {
            flag = true;
          }
        }
      } else {
        flag = true;
      }
    }
    this.hasAlerts = flag;
    // Warnings follow the same OR chain as alerts, with the same first-row-only result when the
    // init state is non-null.
    flag = SummaryRow.hasWarnings(summaryRow);
    if (initState == null) {
      if (!flag) {
        flag = SummaryRow.hasWarnings(summaryRow2);
        if (initState == null) {
          if (!flag) {
            flag = SummaryRow.hasWarnings(summaryRow3);
            if (initState == null) {
              flag = flag ? true : false;
            }
          } else {
            flag = true;
          }
        }
      } else {
        flag = true;
      }
    }
    this.hasWarnings = flag;
    // Quantities are summed with chained add calls: long quantities of 100, 50 and 0 give a delta
    // of 150.
    this.delta = SummaryRow.getLongQuantity(summaryRow).add(SummaryRow.getLongQuantity(summaryRow2)).add(SummaryRow.getLongQuantity(summaryRow3));
    this.theta = SummaryRow.getShortQuantity(summaryRow).add(SummaryRow.getShortQuantity(summaryRow2)).add(SummaryRow.getShortQuantity(summaryRow3));
    this.gamma = SummaryRow.getGrossQuantityOf(summaryRow).add(SummaryRow.getGrossQuantityOf(summaryRow2)).add(SummaryRow.getGrossQuantityOf(summaryRow3));
    this.vega = SummaryRow.getNetQuantityOf(summaryRow).add(SummaryRow.getNetQuantityOf(summaryRow2)).add(SummaryRow.getNetQuantityOf(summaryRow3));
    // The double totals are plain sums: gross values of 10.5, -3.0 and 0.0 give a dailyPnl of 7.5.
    this.dailyPnl = SummaryRow.getGrossValueOf(summaryRow) + SummaryRow.getGrossValueOf(summaryRow2) + SummaryRow.getGrossValueOf(summaryRow3);
    this.unrealizedPnl = SummaryRow.getGrossBaseOf(summaryRow) + SummaryRow.getGrossBaseOf(summaryRow2) + SummaryRow.getGrossBaseOf(summaryRow3);
    this.realizedPnl = SummaryRow.getNetValueOf(summaryRow) + SummaryRow.getNetValueOf(summaryRow2) + SummaryRow.getNetValueOf(summaryRow3);
    this.marketValue = SummaryRow.getNetBaseOf(summaryRow) + SummaryRow.getNetBaseOf(summaryRow2) + SummaryRow.getNetBaseOf(summaryRow3);
    this.costBasis = SummaryRow.getCommissionOf(summaryRow) + SummaryRow.getCommissionOf(summaryRow2) + SummaryRow.getCommissionOf(summaryRow3);
    this.weight = SummaryRow.getFeesOf(summaryRow) + SummaryRow.getFeesOf(summaryRow2) + SummaryRow.getFeesOf(summaryRow3);
    if (this.weight > 1.0 && initState == null) {
      this.weight = SummaryRow.getFeesOf(summaryRow) + SummaryRow.getFeesOf(summaryRow2) + SummaryRow.getFeesOf(summaryRow3);
    }
    // Only with a null init state is the set cleared and refilled, and then only from the first
    // two rows, so the third row's ids are never added. With a non-null init state, the earlier
    // ids stay in place while the display string below is still rebuilt.
    if (initState == null) {
      this.accountIds.clear();
      this.accountIds.addAll(SummaryRow.getProcessedIds(summaryRow));
      this.accountIds.addAll(SummaryRow.getProcessedIds(summaryRow2));
    }
    this.accountList = this.buildAccountList();
  }

  /** Sums financial totals for a pair of summary rows */
  private void accumulatePair(SummaryRow summaryRow, SummaryRow summaryRow2) {
    // Overwrites only costBasis and weight, so every other total still holds whatever the previous
    // pass left there.
    this.costBasis = SummaryRow.getCommissionOf(summaryRow) + SummaryRow.getCommissionOf(summaryRow2);
    this.weight = SummaryRow.getFeesOf(summaryRow) + SummaryRow.getFeesOf(summaryRow2);
  }

  /** Builds the account list display string from tracked account IDs */
  private String buildAccountList() {
    // Joins the ids that have text, in set order, with ", " and adds one leading space: ids A, a
    // blank id and B give " A, B". If no id has text, result stays null and StringBuilder appends
    // it as "null", giving " null". With a non-null init state, the first id is returned as is,
    // without the space.
    String[] initState = OrderExecution.getInitState();
    String result = null;
    for (String accountId : this.accountIds) {
      if (initState != null) return accountId;
      if (!StringUtils.hasText(accountId)) continue;
      // Inserting at index 0 of an empty builder acts as an append, so this yields result, then ",
      // ", then the id.
      result = result != null ? new StringBuilder().insert(0, result).append(", ").append(accountId).toString() : accountId;
    }
    return new StringBuilder().insert(0, " ").append(result).toString();
  }

  /**
   * The static accessors take the instance as their argument and match the instance getters below.
   * getMarketValue and getUnrealizedPnl read the same fields as the instance getRealizedAmount and
   * getDailyAmount.
   */
  static String getAccountList(SummaryTotals summaryTotals) {
    return summaryTotals.accountList;
  }

  static double getWeight(SummaryTotals summaryTotals) {
    return summaryTotals.weight;
  }

  static double getCostBasis(SummaryTotals summaryTotals) {
    return summaryTotals.costBasis;
  }

  static Quantity getVega(SummaryTotals summaryTotals) {
    return summaryTotals.vega;
  }

  static Quantity getGamma(SummaryTotals summaryTotals) {
    return summaryTotals.gamma;
  }

  static boolean hasAlerts(SummaryTotals summaryTotals) {
    return summaryTotals.hasAlerts;
  }

  static boolean hasWarnings(SummaryTotals summaryTotals) {
    return summaryTotals.hasWarnings;
  }

  static Quantity getTheta(SummaryTotals summaryTotals) {
    return summaryTotals.theta;
  }

  static Quantity getDelta(SummaryTotals summaryTotals) {
    return summaryTotals.delta;
  }

  static double getRealizedPnl(SummaryTotals summaryTotals) {
    return summaryTotals.realizedPnl;
  }

  static double getDailyPnl(SummaryTotals summaryTotals) {
    return summaryTotals.dailyPnl;
  }

  /**
   * Runs the same private three-row pass as rebuild.
   */
  static void accumulate(SummaryTotals summaryTotals, SummaryRow summaryRow, SummaryRow summaryRow2, SummaryRow summaryRow3) {
    summaryTotals.accumulate(summaryRow, summaryRow2, summaryRow3);
  }

  /**
   * The only route into accumulatePair, so only costBasis and weight change.
   */
  static void accumulatePair(SummaryTotals summaryTotals, SummaryRow summaryRow, SummaryRow summaryRow2) {
    summaryTotals.accumulatePair(summaryRow, summaryRow2);
  }

  static double getMarketValue(SummaryTotals summaryTotals) {
    return summaryTotals.marketValue;
  }

  static double getUnrealizedPnl(SummaryTotals summaryTotals) {
    return summaryTotals.unrealizedPnl;
  }

  /**
   * The listener argument is ignored, so this gives the same zeroed totals as the no-argument
   * constructor.
   */
  SummaryTotals(ComboSummaryListener comboSummaryListener) {
    this();
  }

  /** Sums values across two summary rows, as accumulate does for three; the account list is rebuilt from both. */
  private void accumulateTwo(SummaryRow first, SummaryRow second) {
    // Unlike the three-row pass, this has no init-state branches. The flags are plain ORs, each
    // sum is computed once, and the id set is cleared and refilled from both rows on every call.
    this.hasAlerts = SummaryRow.hasAlerts(first) || SummaryRow.hasAlerts(second);
    this.hasWarnings = SummaryRow.hasWarnings(first) || SummaryRow.hasWarnings(second);
    this.delta = SummaryRow.getLongQuantity(first).add(SummaryRow.getLongQuantity(second));
    this.theta = SummaryRow.getShortQuantity(first).add(SummaryRow.getShortQuantity(second));
    this.gamma = SummaryRow.getGrossQuantityOf(first).add(SummaryRow.getGrossQuantityOf(second));
    this.vega = SummaryRow.getNetQuantityOf(first).add(SummaryRow.getNetQuantityOf(second));
    this.dailyPnl = SummaryRow.getGrossValueOf(first) + SummaryRow.getGrossValueOf(second);
    this.unrealizedPnl = SummaryRow.getGrossBaseOf(first) + SummaryRow.getGrossBaseOf(second);
    this.realizedPnl = SummaryRow.getNetValueOf(first) + SummaryRow.getNetValueOf(second);
    this.marketValue = SummaryRow.getNetBaseOf(first) + SummaryRow.getNetBaseOf(second);
    this.costBasis = SummaryRow.getCommissionOf(first) + SummaryRow.getCommissionOf(second);
    this.weight = SummaryRow.getFeesOf(first) + SummaryRow.getFeesOf(second);
    this.accountIds.clear();
    this.accountIds.addAll(SummaryRow.getProcessedIds(first));
    this.accountIds.addAll(SummaryRow.getProcessedIds(second));
    this.accountList = this.buildAccountList();
  }

  /** Rebuilds the totals from today's, the trades' and the transfer summary rows. */
  static void rebuild(SummaryTotals totals, SummaryRow today, SummaryRow trades, SummaryRow transfers) {
    totals.accumulate(today, trades, transfers);
  }

  /** Rebuilds the totals from today's and the trades' summary rows only, leaving transfers out. */
  static void rebuildWithoutTransfers(SummaryTotals totals, SummaryRow today, SummaryRow trades) {
    totals.accumulateTwo(today, trades);
  }

  /** Instance forms of the accessors, for the row that owns the totals. */
  String getAccountList() {
    return this.accountList;
  }

  double getWeight() {
    return this.weight;
  }

  double getCostBasis() {
    return this.costBasis;
  }

  Quantity getVega() {
    return this.vega;
  }

  Quantity getGamma() {
    return this.gamma;
  }

  boolean hasAlerts() {
    return this.hasAlerts;
  }

  boolean hasWarnings() {
    return this.hasWarnings;
  }

  Quantity getTheta() {
    return this.theta;
  }

  Quantity getDelta() {
    return this.delta;
  }

  double getRealizedPnl() {
    return this.realizedPnl;
  }

  double getDailyPnl() {
    return this.dailyPnl;
  }

  /** The net amount in base currency (the summed net base), used as is for open positions. */
  double getRealizedAmount() {
    return this.marketValue;
  }

  /** The gross amount in base currency (the summed gross base), used as is for open positions. */
  double getDailyAmount() {
    return this.unrealizedPnl;
  }
}
