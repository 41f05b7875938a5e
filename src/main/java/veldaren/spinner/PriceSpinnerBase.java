package veldaren.spinner;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

import jclient.Contract2;

/**
 * Spinner over a price model. Its editor is made for the model's contract, so subclasses can
 * install editors of their own through createContractEditor.
 */
public class PriceSpinnerBase extends JtsSpinner implements PriceEditorModel {

  public PriceSpinnerBase(final PriceSpinnerModel model) {
    super(model);
  }

  @Override
  protected JComponent createEditor(final SpinnerModel model) {
    final Contract2 contract = model instanceof ContractSpinnerModel ? ((ContractSpinnerModel) model).getContract() : null;
    return createContractEditor(contract);
  }

  /** The editor for prices of the contract; a plain contract editor unless overridden. */
  protected SpinnerTextEditor createContractEditor(final Contract2 contract) {
    return new ContractSpinnerEditor(contract, this);
  }

  /** The price model; null when another model was set. */
  public PriceSpinnerModel getPriceModel() {
    return getModel() instanceof PriceSpinnerModel ? (PriceSpinnerModel) getModel() : null;
  }

  /** The text editor installed by createContractEditor. */
  public SpinnerTextEditor getTextEditor() {
    return getEditor() instanceof SpinnerTextEditor ? (SpinnerTextEditor) getEditor() : null;
  }

  @Override
  public JSpinner getPriceSpinner() {
    return this;
  }

  @Override
  public Object parsePrice(final String text) {
    return parseText(text, true);
  }
}
