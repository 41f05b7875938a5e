/*
 * Parses a derivative instrument message into DerivativeContract entries through the FixGroupBase
 * tag loop. applyField consumes the instrument-level tags (type, con id, multiplier, exchanges)
 * and collects tags 6997, 15 and 6031 into one field reader per InstrumentKey, which is built from
 * the state left by the latest tag 100, 6058, 6957 and 231. Tags 6775, 6971 and 6777 go to the
 * base's per-child entries, which are keyed by buildKey. When the message contains "6019=", the
 * text from there on is parsed into MarketRules keyed by id. Every contract receives the keyed
 * readers, the exchanges and the exchange that were seen so far.
 */
package jfix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import feature.derivatives.ContractSource;
import talnozo.MarketRules;
import jutils.StringUtils;

public class DerivativeInstrument extends FixGroupBase<DerivativeContract, DerivativeInstrument, InstrumentKey> {

  private static final Integer[] REQUIRED_TAGS;

  static {
    REQUIRED_TAGS = new Integer[]{6997, 15, 6031};
  }

  /**
   * The set serves the membership test in applyField, and the array gives the fixed order for the
   * completeness loop.
   */
  private static final Set<Integer> REQUIRED_TAG_SET = StringUtils.toSet(REQUIRED_TAGS);
  private ColumnFilter instrumentType;
  private int conId;
  private String localSymbol;
  private Map<InstrumentKey, FixFieldReader> entriesByKey;
  private Set<String> exchanges;
  private String currency;
  private String secondaryKey;
  private String expiry;
  private String expiryAlt;
  private String strike;
  private String right;
  /**
   * Java runs this initializer only after super(message) returns, so the map is still null while
   * the base constructor calls applyField; the plain fields below keep whatever values were set
   * during that parsing.
   */
  private final Map<String, MarketRules> marketRules = new HashMap<>();

  private boolean hasMultiplier;
  private String multiplierText;
  private int multiplier;

  private String exchange;

  @Override
  protected boolean isGroupBoundary() {
    // With false, the base keeps the child key across group tags, and an empty group value resets
    // the stored child value to null.
    return false;
  }

  @Override
  protected boolean isGroupTag(final int iTag) {
    // This widens the base's single group tag to three.
    return iTag == 6775 || iTag == 6971 || iTag == 6777;
  }

  @Override
  protected boolean hasFields(final FixFieldReader fields) {
    // Returning true makes each addEntry call build a contract, even from an empty field reader,
    // so the final flush in the base constructor always adds one.
    return true;
  }

  public Set<String> getExchanges() {
    // The result is empty until a tag 6523 has been seen.
    return this.exchanges == null ? Collections.emptySet() : this.exchanges;
  }

  public Map<String, MarketRules> getMarketRules() {
    return this.marketRules;
  }

  public String getExchange() {
    return this.exchange;
  }

  @Override
  protected void setExchange(final String sValue) {
    this.exchange = sValue;
  }

  /**
   * Used by createChild for nested groups, which leaves every field at its default.
   */
  protected DerivativeInstrument() {
  }

  public DerivativeInstrument(final String message) {
    super(message);

    // The contracts built during super(message) were already given this map; the instrument drops
    // its own reference once parsing is done.
    this.entriesByKey = null;

    // Only the text from the first "6019=" onward is handed to SecdefResponse, and a later rule
    // with the same id replaces an earlier one in the map.
    final int pos = message.indexOf("6019=");
    if (pos != -1) {
      final List<MarketRules> marketRules = new ArrayList<>();
      jsecdef.SecdefResponse.parseInto(message.substring(pos), marketRules);
      for (MarketRules rules : marketRules) {
        this.marketRules.put(Integer.toString(rules.getId()), rules);
      }
    }
  }

  @Override
  protected DerivativeInstrument createChild() {
    return new DerivativeInstrument();
  }

  @Override
  protected DerivativeContract buildEntry(final FixFieldReader fields, final DerivativeInstrument child,
      final Map<InstrumentKey, FixFieldReader> childEntries) {
    final DerivativeContract result = new DerivativeContract(fields, child, childEntries, this.entriesByKey,
        this.exchanges, this.exchange);
    return result;
  }

  @Override
  public String describe() {
    // For example, with 6457=100 and 6346=42 the id is 100; without 6457 it is 42.
    int id = this.hasMultiplier ? this.multiplier : this.conId;
    return ContractSource.format(id, getSymbol(), this.instrumentType, this.multiplierText, this.hasMultiplier);
  }

  @Override
  public DerivativeContract[] toGroupArray() {
    DerivativeContract[] result = this.getGroups().toArray(new DerivativeContract[this.getGroups().size()]);
    return result;
  }

  @Override
  protected boolean applyField(final int iTag, final String sValue) {
    // The base consumes the first tag 55 as the symbol, so only the other tags reach the checks
    // below.
    if (!super.applyField(iTag, sValue)){
      // Only the first 310 is parsed. A later one falls through, is not a required tag, and
      // returns false to the base.
      if (iTag == 310 && this.instrumentType == null) {
        this.instrumentType = ColumnFilter.parse(sValue);
        return true;
      }

      if (iTag == 6346) {
        conId = StringUtils.parseInt(sValue);
        return true;
      }

      if (iTag == 6995) {
        multiplierText = sValue;
        return true;
      }

      if (iTag == 6457) {
        multiplier = StringUtils.parseInt(sValue);
        hasMultiplier = true;
        return true;
      }

      // The per-instrument values are reset for a new symbol, and false lets the base also store
      // this value as its child key.
      if (iTag == 100) {
        localSymbol = sValue;
        currency = null;
        expiry = null;
        secondaryKey = null;
        expiryAlt = null;
        strike = null;
        right = null;
        return false;
      }

      if (iTag == 6058) {
        currency = sValue;
        secondaryKey = sValue;
        return true;
      }

      if (iTag == 6957) {
        strike = sValue;
        right = sValue;
        return true;
      }

      if (iTag == 231) {
        expiry = sValue;
        expiryAlt = sValue;
        return true;
      }

      // Values split on ";" build up across occurrences in insertion order without duplicates; for
      // example, "A;B" and then "B;C" give [A, B, C].
      if (iTag == 6523) {
        if (exchanges == null) {
          exchanges = new LinkedHashSet<>();
        }
        exchanges.addAll(Arrays.asList(StringUtils.split(sValue, ";")));
        return true;
      }

      if (REQUIRED_TAG_SET.contains(iTag)) {
        // A required tag that arrives before any tag 100 with text is passed back to the base
        // unhandled.
        if (!StringUtils.hasText(this.localSymbol))
          return false;
        else {
          if (entriesByKey == null) {
            entriesByKey = new HashMap<>();
          }

          // For example, after 100=X and 6058=USD, tags 6997, 15 and 6031 all land in the reader
          // keyed by (conId, X, USD, strike, expiry).
          InstrumentKey key = new InstrumentKey(conId, localSymbol, currency, strike, expiry);
          FixFieldReader fields = this.entriesByKey.get(key);
          if (fields == null) {
            fields = new FixFieldReader();
            this.entriesByKey.put(key, fields);
          }

          fields.put(iTag, sValue);

          boolean requiredTagSet = true;
          for (final Integer requiredTag : REQUIRED_TAGS) {
            if (!(requiredTagSet &= fields.containsKey(requiredTag))) {
              requiredTagSet = false;
              break;
            }
          }

          // Once this reader holds all three required tags, strike and right are cleared, so
          // further required tags for the same symbol go under a key with a null strike.
          if (requiredTagSet) {
            strike = null;
            right = null;
          }

          return true;
        }

      } else {
        return false;
      }

    } else {
      return true;
    }
  }

  @Override
  protected InstrumentKey buildKey(final String childKey) {
    // right, secondaryKey and expiryAlt take the same 6957, 6058 and 231 values as strike,
    // currency and expiry, and tag 100 clears secondaryKey and expiryAlt along with them.
    return new InstrumentKey(conId, childKey, secondaryKey, right, expiryAlt);
  }

  @Override
  public String toString() {
    // getExchanges is used so a missing set prints as empty rather than null.
    return this.getClass().getSimpleName() + "{con_id=" + this.conId + ", symbol=" + getSymbol() + "/"
        + this.instrumentType + ", exchanges=" + getExchanges() + "}";
  }
}
