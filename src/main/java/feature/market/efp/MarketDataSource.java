package feature.market.efp;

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

  /** The converter of the order's amounts into basis points over the reference price. */
  public BasisConverter getConverter(Order order) {
    double quantity = order == null || order.getQuantity() == null ? 0 : order.getQuantity().doubleValue();
    return new BasisConverter(getReferencePrice(order), quantity);
  }
}
