/*
 * Rounds a computed price to a tick using the contract's market rules, with one nested subclass
 * per quote side choosing the rounding direction. Callers pick a side through the static factories
 * and call computeFor, which fetches the rules and hands them to that side's computeValue.
 */
package feature.market.efp;

import talnozo.MarketRules;

import trader.common.ContractHolder;

abstract class PriceSource {
  abstract public double computeValue(MarketRules rules, double value);
  
  private final ContractHolder source;

  public static PriceSource forAskSide(ContractHolder source) {
    return new AskPriceSource(source);
  }

  public static PriceSource forBidSide(ContractHolder source) {
    return new BidPriceSource(source);
  }

  public static PriceSource forLastSide(ContractHolder source) {
    return new LastPriceSource(source);
  }

  /**
   * Private, so only the nested side classes can extend it.
   */
  private PriceSource(ContractHolder source) {
    super();
    this.source = source;
  }
  
  /**
   * Final, so every side looks up its rules the same way.
   */
  public final double computeFor(double value) {
    return computeValue(getQuote(), value);
  }
  
  /**
   * Falls back to MarketRules.DEFAULT when there is no holder, no contract or no rules, so
   * computeValue always receives non-null rules.
   */
  protected MarketRules getQuote() {
    MarketRules marketRules = source == null 
        ? null 
        : source.getContract() == null ? null : this.source.getContract().getMarketRules();
    
    marketRules = marketRules != null ? marketRules : MarketRules.DEFAULT;
    
    return marketRules;
  }
  /** Ask side: a computed price is rounded up to the next tick. */
  static final class AskPriceSource extends PriceSource {
    AskPriceSource(ContractHolder source) {
      super(source);
    }

    @Override
    public double computeValue(MarketRules rules, double value) {
      return rules.roundPrice(value, true);
    }
  }

  /** Bid side: a computed price is rounded down to the next tick. */
  static final class BidPriceSource extends PriceSource {
    BidPriceSource(ContractHolder source) {
      super(source);
    }

    @Override
    public double computeValue(MarketRules rules, double value) {
      return rules.roundPrice(value, false);
    }
  }

  /** Last side: a computed price is rounded to the nearest tick. */
  static final class LastPriceSource extends PriceSource {
    LastPriceSource(ContractHolder source) {
      super(source);
    }

    @Override
    public double computeValue(MarketRules rules, double value) {
      return rules.roundPrice(value);
    }
  }
}
