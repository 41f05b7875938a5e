package veldaren.spinner;

import jclient.Contract2;

/**
 * Price spinner of the order forms; its editor is a price editor, which offers the price hot list
 * and commits typed prices.
 */
public class PriceSpinner extends PriceSpinnerBase {

  public PriceSpinner(final PriceSpinnerModel model) {
    super(model);
  }

  @Override
  protected SpinnerTextEditor createContractEditor(final Contract2 contract) {
    return new PriceEditor(this);
  }
}
