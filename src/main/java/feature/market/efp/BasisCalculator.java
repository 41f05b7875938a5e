package feature.market.efp;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.TickSnapshot;

import trader.common.ContractHolder;

/**
 * Computes one field of an EFP quote: the basis between the first leg (the EFP contract's own
 * quote) and the second leg (the quote of the contract it is priced from), with the dividends
 * expected until expiry added back and the result rounded to a tick by the price source.
 * Subclasses pick which price of each leg the field reads; a missing price is MAX_VALUE.
 */
abstract class BasisCalculator {
  private final BasisPointsComputation computation;
  private final PriceSource source;

  BasisCalculator(BasisPointsComputation computation, PriceSource source) {
    this.computation = computation;
    this.source = source;
  }

  /** The price of the EFP contract's quote this field reads; MAX_VALUE when it is missing. */
  public abstract double firstLegPrice(InstrumentState quote);

  /** The price of the pricing contract's quote this field reads; MAX_VALUE when it is missing. */
  public abstract double secondLegPrice(InstrumentState quote);

  static BasisCalculator createBid(BasisPointsComputation computation) {
    return new BidQuoteCalculator(computation, PriceSource.forBidSide(holderOf(computation)));
  }

  static BasisCalculator createAsk(BasisPointsComputation computation) {
    return new AskQuoteCalculator(computation, PriceSource.forAskSide(holderOf(computation)));
  }

  static BasisCalculator createLast(BasisPointsComputation computation) {
    return new LastQuoteCalculator(computation, PriceSource.forLastSide(holderOf(computation)));
  }

  static BasisCalculator createOpen(BasisPointsComputation computation) {
    return new SnapshotCalculator(computation, PriceSource.forLastSide(holderOf(computation)), TickSnapshot::getOpenPrice);
  }

  static BasisCalculator createHigh(BasisPointsComputation computation) {
    return new SnapshotCalculator(computation, PriceSource.forLastSide(holderOf(computation)), TickSnapshot::getHigh);
  }

  static BasisCalculator createLow(BasisPointsComputation computation) {
    return new SnapshotCalculator(computation, PriceSource.forLastSide(holderOf(computation)), TickSnapshot::getLow);
  }

  static BasisCalculator createClose(BasisPointsComputation computation) {
    return new SnapshotCalculator(computation, PriceSource.forLastSide(holderOf(computation)), TickSnapshot::getClosePrice);
  }

  static BasisCalculator createMid(BasisPointsComputation computation) {
    return new MidCalculator(computation, PriceSource.forLastSide(holderOf(computation)));
  }

  /** The holder whose contract's market rules round the computed prices. */
  private static ContractHolder holderOf(BasisPointsComputation computation) {
    return () -> {
      MarketDataSource src = computation.getSource();
      return src == null ? null : src.getContract();
    };
  }

  private InstrumentState firstLeg() {
    Contract2 contract = computation.getSource().getContract();
    return Contract2.isEmpty(contract) ? null : contract.getState();
  }

  private InstrumentState secondLeg() {
    Contract2 pricing = computation.getSource().getPricingContract();
    return Contract2.isEmpty(pricing) ? null : pricing.getState();
  }

  private static boolean isValid(double price) {
    return price != Double.MAX_VALUE && InstrumentState.isValidPrice(price);
  }

  /** The basis of this field, rounded to a tick; MAX_VALUE while either leg has no price. */
  public double getValue() {
    if (!computation.getSource().isReadyToDisplay()) {
      return Double.MAX_VALUE;
    }
    InstrumentState first = firstLeg();
    InstrumentState second = secondLeg();
    if (first == null || second == null) {
      return Double.MAX_VALUE;
    }
    double firstPrice = firstLegPrice(first);
    double secondPrice = secondLegPrice(second);
    if (!isValid(firstPrice) || !isValid(secondPrice)) {
      return Double.MAX_VALUE;
    }
    double basis = firstPrice - secondPrice;
    double dividends = computation.getDividendAdjustedValue();
    if (isValid(dividends)) {
      basis += dividends;
    }
    return source.computeFor(basis);
  }

  /** The basis as shown in the computation's display type; empty while there is none. */
  public String getText() {
    double value = getValue();
    if (!isValid(value)) {
      return "";
    }
    return EfpFormatter.format(InstrumentState.format(value), computation.getDisplayType());
  }

  /**
   * The size tradable at this field's price: the smaller of the sizes quoted at the two legs'
   * prices; MAX_VALUE while either is unknown.
   */
  public double getSize() {
    InstrumentState first = firstLeg();
    InstrumentState second = secondLeg();
    if (first == null || second == null) {
      return Double.MAX_VALUE;
    }
    long firstSize = sizeAt(first, firstLegPrice(first));
    long secondSize = sizeAt(second, secondLegPrice(second));
    if (!InstrumentState.isValidSize(firstSize) || !InstrumentState.isValidSize(secondSize)) {
      return Double.MAX_VALUE;
    }
    return Math.min(firstSize, secondSize);
  }

  /** The size the quote shows at the price: bid or ask size at those prices, else the last size. */
  private static long sizeAt(InstrumentState quote, double price) {
    if (quote.hasBid() && price == quote.getBid()) {
      return quote.getBidSize();
    }
    if (quote.hasAsk() && price == quote.getAsk()) {
      return quote.getAskSize();
    }
    return quote.getSize();
  }

  /** Writes the field's name, text, value and size for the log. */
  public void appendTo(StringBuffer sb, String name) {
    sb.append(name).append(": text=[").append(getText()).append("] value=").append(getValue())
        .append(" size=").append(getSize());
  }

  /** A field read from the day's prices of both legs (open, high, low or close). */
  private static final class SnapshotCalculator extends BasisCalculator {
    private final java.util.function.ToDoubleFunction<TickSnapshot> field;

    SnapshotCalculator(BasisPointsComputation computation, PriceSource source,
        java.util.function.ToDoubleFunction<TickSnapshot> field) {
      super(computation, source);
      this.field = field;
    }

    private double read(InstrumentState quote) {
      double price = field.applyAsDouble(quote.getSnapshot());
      return InstrumentState.isValidPrice(price) ? price : Double.MAX_VALUE;
    }

    @Override
    public double firstLegPrice(InstrumentState quote) {
      return read(quote);
    }

    @Override
    public double secondLegPrice(InstrumentState quote) {
      return read(quote);
    }
  }

  /** The midpoint of each leg's bid and ask. */
  private static final class MidCalculator extends BasisCalculator {
    MidCalculator(BasisPointsComputation computation, PriceSource source) {
      super(computation, source);
    }

    private static double mid(InstrumentState quote) {
      if (!quote.hasBid() || !quote.hasAsk()) {
        return Double.MAX_VALUE;
      }
      return (quote.getBid() + quote.getAsk()) / 2D;
    }

    @Override
    public double firstLegPrice(InstrumentState quote) {
      return mid(quote);
    }

    @Override
    public double secondLegPrice(InstrumentState quote) {
      return mid(quote);
    }
  }
}
