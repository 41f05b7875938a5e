package veldaren.spinner;

import javax.swing.JComponent;

import jclient.Contract2;

/**
 * Model of an order price spinner: prices of the contract, stepped by its price increment, with
 * the hot list offered while the component showing it is enabled.
 */
public class PriceSpinnerModel extends ComponentSpinnerBase {

  public PriceSpinnerModel(final Contract2 contract) {
    this(contract, null);
  }

  public PriceSpinnerModel(final Contract2 contract, final JComponent linkedComponent) {
    super(contract, linkedComponent);
  }

  /** The price held, or Double.MAX_VALUE when none is set. */
  public double getPrice() {
    final Object value = getValue();
    return value instanceof Number ? ((Number) value).doubleValue() : Double.MAX_VALUE;
  }
}
