package feature.market.efp;

import java.util.ArrayList;
import java.util.List;

import feature.market.EfpEntry;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Order;

import jfix.FixCharUtil;

/**
 * The market data an EFP contract is priced from: the quote of its underlying (the contract's own
 * quote where it names none).
 */
public class MarketDataSource {

  private final Contract2 contract;

  public MarketDataSource(Contract2 contract) {
    this.contract = contract;
  }

  public Contract2 getContract() {
    return contract;
  }

  private volatile double rate;

  /** The dividend schedule of the pricing contract, as the session's dividend cache holds it. */
  public feature.dividends.DividendSchedule getDividendSchedule() {
    jclient.ClientContext context = jclient.ClientContext.getInstance();
    Contract2 pricing = getPricingContract();
    return context == null || Contract2.isEmpty(pricing) ? null : context.getDividendCache().getSchedule(pricing);
  }

  /** Dividends are counted from today. */
  public java.time.LocalDate getStartDate() {
    return java.time.LocalDate.now();
  }

  /** Dividends are counted until the contract expires; none after today without an expiry. */
  public java.time.LocalDate getEndDate() {
    java.time.LocalDate expiry = contract == null ? null : contract.getExpiryDate();
    return expiry != null ? expiry : getStartDate();
  }

  /** The yearly rate dividends are discounted at; 0 until one is set. */
  public double getRate() {
    return rate;
  }

  public void setRate(double rate) {
    this.rate = rate;
  }

  /** The contract whose quote prices the EFP. */
  public Contract2 getPricingContract() {
    Contract2 underlying = contract == null ? null : contract.getUnderlying();
    return Contract2.isEmpty(underlying) ? contract : underlying;
  }

  /** Whether a quote to price from has arrived. */
  public boolean isReadyToDisplay() {
    Contract2 pricing = getPricingContract();
    return !Contract2.isEmpty(pricing) && pricing.getState().hasQuote();
  }

  /**
   * The reference price for the order: the ask for a buy, the bid for a sell (by the order's price
   * type), else the last price; Double.MAX_VALUE without a quote.
   */
  public double getReferencePrice(Order order) {
    Contract2 pricing = getPricingContract();
    if (Contract2.isEmpty(pricing)) {
      return Double.MAX_VALUE;
    }
    InstrumentState state = pricing.getState();
    double price = Double.NaN;
    char side = order == null ? 0 : order.getPriceType();
    if (FixCharUtil.isBuy(side) && state.hasAsk()) {
      price = state.getAsk();
    } else if (FixCharUtil.isSell(side) && state.hasBid()) {
      price = state.getBid();
    }
    if (!InstrumentState.isValidPrice(price)) {
      price = state.getLastPrice(true);
    }
    return InstrumentState.isValidPrice(price) ? price : Double.MAX_VALUE;
  }

  /**
   * The values the EFP is priced from, for display: the contract, the pricing contract, whether a
   * quote arrived, and the pricing contract's bid, ask and last once it has.
   */
  public List<EfpEntry> getEntries() {
    List<EfpEntry> entries = new ArrayList<>();
    entries.add(new EfpEntry("Contract", contract));
    Contract2 pricing = getPricingContract();
    entries.add(new EfpEntry("Pricing contract", pricing));
    boolean ready = isReadyToDisplay();
    entries.add(new EfpEntry("Ready", ready));
    if (ready) {
      InstrumentState state = pricing.getState();
      entries.add(new EfpEntry("Bid", state.hasBid() ? state.getBid() : null));
      entries.add(new EfpEntry("Ask", state.hasAsk() ? state.getAsk() : null));
      entries.add(new EfpEntry("Last", state.getLastPrice(true)));
    }
    return entries;
  }

  /** The converter of the order's amounts into basis points over the reference price. */
  public BasisConverter getConverter(Order order) {
    double quantity = order == null || order.getQuantity() == null ? 0 : order.getQuantity().doubleValue();
    return new BasisConverter(getReferencePrice(order), quantity);
  }

  /** The quote of the pricing contract for the view, as the keep-alive preference reads it. */
  public feature.market.MarketData getData(jclient.TopView view, jclient.record.KeepAlivePreference preference) {
    Contract2 pricing = getPricingContract();
    if (Contract2.isNull(pricing) || pricing.getMarketBook() == null) {
      return new feature.market.SnapshotPriceDepth(jclient.record.TickSnapshot.NONE);
    }
    return new feature.market.SnapshotPriceDepth(pricing.getMarketBook().getState(preference).getSnapshot(view));
  }
}
