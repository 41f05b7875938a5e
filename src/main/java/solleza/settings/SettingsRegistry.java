package solleza.settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belvalio.chart.EdtTask;

import jclient.Contract2;

/**
 * The data settings charts are drawn from, and which of them a contract can use.
 */
public final class SettingsRegistry {

  /** Trades: the plain primary data. */
  public static final DataSetting az = new DataSetting("TRADES", "Trades", true, true, false);

  /** Midpoint: the primary data where no trades are reported. */
  public static final DataSetting aA = new DataSetting("MIDPOINT", "Midpoint", false, true, false);

  /** Trades drawn as an additional graph; promoted to az on a main graph. */
  public static final DataSetting aB = new DataSetting("TRADES_ADDITIONAL", "Trades", false, false, false);

  /** Midpoint drawn as an additional graph; promoted to aA on a main graph. */
  public static final DataSetting aC = new DataSetting("MIDPOINT_ADDITIONAL", "Midpoint", false, false, false);

  /** Bid and ask, shown beside a primary graph. */
  public static final DataSetting al = new DataSetting("BID_ASK", "Bid/Ask", false, false, true);

  /** Bid and ask yields, shown beside a primary graph of a bond. */
  public static final DataSetting aj = new DataSetting("YIELD_BID_ASK", "Yield Bid/Ask", false, false, true);

  /** Historical volatility, an auxiliary series beside a primary graph. */
  public static final DataSetting au = new DataSetting("HISTORICAL_VOLATILITY", "Historical Volatility", false, false, true);

  private static final List<DataSetting> ALL = Arrays.asList(az, aA, aB, aC, al, aj, au);

  private SettingsRegistry() {
  }

  /**
   * The settings the query's contract can use: all of them when matchAll is set, the additional
   * ones only with withAdditional. Trades are preferred where available.
   */
  public static SettingsMatch a(SettingsQuery query, boolean withAdditional, boolean matchAll) {
    List<DataSetting> result = new ArrayList<>();
    Contract2 contract = query.getContract();
    for (DataSetting setting : ALL) {
      if (!withAdditional && (setting == aB || setting == aC)) {
        continue;
      }
      if (matchAll || isAvailable(setting, contract)) {
        result.add(setting);
      }
    }
    return new SettingsMatch(result, result.contains(az) ? az : null);
  }

  /** Whether every setting matches the contract: combinations are charted with any of them. */
  public static boolean b(Contract2 contract) {
    return Contract2.isCombo(contract);
  }

  /** The settings the contract of the criteria can use, additional ones included. */
  public static SettingsMatch f(EdtTask criteria) {
    return a(new SettingsQuery(null).a(criteria.getContract()), true, false);
  }

  private static boolean isAvailable(DataSetting setting, Contract2 contract) {
    if (setting == aj) {
      return contract != null && contract.isBond();
    }
    if (setting == al || setting == au) {
      return contract != null && !contract.isIndex();
    }
    return true;
  }
}
