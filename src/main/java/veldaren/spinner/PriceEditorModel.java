package veldaren.spinner;

import javax.swing.JSpinner;

/**
 * What a price editor edits: the spinner holding the price and the rules it is parsed by.
 */
public interface PriceEditorModel {

  /** The spinner whose price the editor shows. */
  JSpinner getPriceSpinner();

  /** The price for the text; the text itself when it is not a price. */
  Object parsePrice(String text);
}
