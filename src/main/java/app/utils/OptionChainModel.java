package app.utils;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.odm.ia.HistoricalOptionChain;
import com.ib.odm.ia.HistoricalOptionChain.OptionChainMetaData;

import feature.volatilitylab.base.CustomDate;

import app.gui.ChartStackEvents;
import app.gui.PrimarySelectionEvents;
import app.gui.SecondarySelectionEvents;

import altatec.chart.ChartSeries;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;

import jfix.OptionExerciseStyle;

import veldaren.wintab.WintabEvent;

/***
 * The iface used for the option chain
 **/
public interface OptionChainModel extends Destroyable {
  /**
   * Selection value that stands for no specific selection.
   */
  static final String WILDCARD = "*";

  Set<ChartSeries> getVisibleCharts(boolean delayed);
  Set<String> getSelectedExpiries(OptionExerciseStyle style);

  String getSelection();

  Set<String> getExpiries(String symb);

  Set<String> getStrikes(String reqSymb);

  Map<String, NavigableSet<Double>> getStrikesByExpiry(String symb);

  Map<String, NavigableSet<Double>> getStrikesByStyle(OptionExerciseStyle style);

  Map<String, NavigableSet<Double>> getStrikesByRight(String symb);

  Map<String, NavigableSet<Double>> getAllStrikes();

  boolean isLoaded();

  boolean isAccepted(OptionExerciseStyle style, String expiry);

  String getLabel(Owner owner);

  Set<String> getEligibleExpiries(OptionExerciseStyle style);

  String getTicker(OptionExerciseStyle style, String expiry);

  String formatKey(String strike, String right);

  String formatContract(Expiry exp, String strike, String right, String mult);

  String formatOption(String strike, String right, String exchange, String currency);

  void refresh(String eventType);

  /**
   * Implementations that have no historical meta data can keep this empty default.
   */
  default List<HistoricalOptionChain.OptionChainMetaData> getMetaData(CustomDate targetDate) {return Collections.emptyList();}
  Map<String, Set<String>> groupByUnderlying(Collection<String> tickers);

  /**
   * True if the event is one of the default selection events
   */
  static boolean isDefaultSelection(WintabEvent evt) {
    // Compares identity against the three selection event constants; any other event, including
    // null, gives false.
    return evt == PrimarySelectionEvents.SELECTION || evt == SecondarySelectionEvents.SELECTION || evt == ChartStackEvents.CHART_STACK_SELECTION;
  }

  /**
   * A selection is specific IFF it is neither null nor wildcard
   */
  static boolean isSpecific(String selection) {
    // Always the exact negation of isWildcard.
    return selection != null && !WILDCARD.equals(selection);
  }

  /**
   * A selection is considered wildcard IFF - it is wildcard itself OR - is null;
   */
  static boolean isWildcard(String selection) {
    // A null selection counts the same as the wildcard.
    if(selection == null) {
      return true;
    }

    if(WILDCARD.equals(selection)) {
      return true;
    }
    return false;
  }

  /** Same as isWildcard: null or wildcard selects any value */
  static boolean isAny(String selection) {
    return isWildcard(selection);
  }

  /** True while the chain has no specific key selected, so every trading class and multiplier passes */
  default boolean acceptsAll() {
    return isWildcard(getSelection());
  }

  /** The exchange (symbol key) the chain currently shows; null while none is selected */
  default String getUnderlying() {
    return isWildcard(getSelection()) ? null : getSelection();
  }

  /** The trading classes listing an expiry of the style */
  default Set<String> getTradingClasses(OptionExerciseStyle style) {
    Set<String> result = new java.util.TreeSet<>();
    for (String expiry : getEligibleExpiries(style)) {
      String tradingClass = getTicker(style, expiry);
      if (tradingClass != null) {
        result.add(tradingClass);
      }
    }
    return result;
  }

  /** True when the trading class lists an expiry of the style */
  default boolean supports(OptionExerciseStyle style, String tradingClass) {
    return getTradingClasses(style).contains(tradingClass);
  }

  /** The multiplier of the series with the expiry and trading class */
  String getMultiplier(ExpiryClassKey key);

  /** Context-aware overloads */
  default Map<String, NavigableSet<Double>> getStrikesForContract(ContractID contract) { return getAllStrikes(); }
  /**
   * Delegates to getSelectedExpiries, not getEligibleExpiries.
   */
  default Set<String> getExpiriesForStyle(ContractID contract, OptionExerciseStyle style) { return getSelectedExpiries(style); }
  /**
   * Same result as getExpiries(symb) unless overridden.
   */
  default Set<String> getExpiriesForSymbol(ContractID contract, String symb) { return getExpiries(symb); }
  default Set<String> getStrikesForSymbol(ContractID contract, String symb) { return getStrikes(symb); }
  default Map<String, NavigableSet<Double>> getStrikesByExpiryForSymbol(ContractID contract, String symb) { return getStrikesByExpiry(symb); }
  default Map<String, NavigableSet<Double>> getStrikesByStyleForContract(ContractID contract, OptionExerciseStyle style) { return getStrikesByStyle(style); }
  default Map<String, NavigableSet<Double>> getStrikesByRightForSymbol(ContractID contract, String symb) { return getStrikesByRight(symb); }
  default boolean isLoadedForContract(ContractID contract) { return isLoaded(); }
  default Map<String, Set<String>> groupForContract(ContractID contract, Collection<String> tickers) { return groupByUnderlying(tickers); }
  default String getTickerForContract(ContractID contract, OptionExerciseStyle style, String expiry) { return getTicker(style, expiry); }
  default String formatKeyForContract(ContractID contract, String strike, String right) { return formatKey(strike, right); }
  default String formatContractForContract(ContractID contract, Expiry exp, String strike, String right, String mult) { return formatContract(exp, strike, right, mult); }
  default String formatOptionForContract(ContractID contract, String strike, String right, String exchange, String currency) { return formatOption(strike, right, exchange, currency); }
  default boolean isAcceptedForContract(ContractID contract, OptionExerciseStyle style, String expiry) { return isAccepted(style, expiry); }
  default String getLabelForContract(ContractID contract, Owner owner) { return getLabel(owner); }
  default Set<String> getEligibleExpiriesForContract(ContractID contract, OptionExerciseStyle style) { return getEligibleExpiries(style); }
}
