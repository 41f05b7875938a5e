package veldaren.spinner;

import jclient.Contract2;
import jclient.Order;
import talnozo.MarketRules;

/**
 * Spinner model whose steps and formats follow a contract: given an order, its contract; given
 * market rules, those rules alone.
 */
public abstract class ContractSpinnerModel extends JtsSpinnerModel {

  private final Order order;
  private final Contract2 contract;
  private final MarketRules marketRules;

  protected ContractSpinnerModel(Order order) {
    this.order = order;
    this.contract = order != null ? order.getContract() : null;
    this.marketRules = contract != null ? contract.getMarketRules() : MarketRules.DEFAULT;
  }

  protected ContractSpinnerModel(Contract2 contract) {
    this.order = null;
    this.contract = contract;
    this.marketRules = contract != null ? contract.getMarketRules() : MarketRules.DEFAULT;
  }

  protected ContractSpinnerModel(MarketRules marketRules) {
    this.order = null;
    this.contract = null;
    this.marketRules = marketRules != null ? marketRules : MarketRules.DEFAULT;
  }

  /** The order being edited; null when the model was made from a contract or rules. */
  public Order getOrder() {
    return order;
  }

  /** The order's current contract, else the contract given. */
  public Contract2 getContract() {
    if (order != null && order.getContract() != null) {
      return order.getContract();
    }
    return contract;
  }

  public MarketRules getMarketRules() {
    Contract2 c = getContract();
    return c != null && c.getMarketRules() != null ? c.getMarketRules() : marketRules;
  }

  /** True when the contract trades in fractions of a unit. */
  public boolean isFractional() {
    Contract2 c = getContract();
    return c != null && c.isFractional();
  }
}
