package veldaren.spinner;

import javax.swing.JSpinner;

import jclient.Contract2;

/**
 * Text editor of a spinner whose values belong to a contract; the contract decides the order the
 * editor's hot list is bound to and is kept for the value formats.
 */
public class ContractSpinnerEditor extends SpinnerTextEditor {

  private final Contract2 contract;

  public ContractSpinnerEditor(final Contract2 contract, final JSpinner spinner) {
    super(spinner);
    this.contract = contract;
  }

  /** The contract the edited values are for; null when the spinner has none. */
  public Contract2 getContract() {
    return contract;
  }
}
