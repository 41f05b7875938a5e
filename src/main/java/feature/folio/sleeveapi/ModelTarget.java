package feature.folio.sleeveapi;

import feature.json.JsonField;

/**
 * One target of a model portfolio, as the model service lists it: the instrument and the share of
 * the model allocated to it, in percent.
 */
public class ModelTarget {

  @JsonField(name = "conid")
  private int conid;

  @JsonField(name = "symbol")
  private String symbol;

  @JsonField(name = "allocation")
  private double allocation;

  public ModelTarget() {
  }

  public ModelTarget(int conid, String symbol, double allocation) {
    this.conid = conid;
    this.symbol = symbol;
    this.allocation = allocation;
  }

  public int getConid() {
    return conid;
  }

  /** The share of the model allocated to the target, in percent. */
  public double getAllocation() {
    return allocation;
  }

  /** The text the target is shown with: its symbol, else its conid. */
  public String getLabel() {
    return symbol != null && !symbol.isEmpty() ? symbol : String.valueOf(conid);
  }

  @Override
  public String toString() {
    return getLabel() + " " + allocation + "%";
  }
}
