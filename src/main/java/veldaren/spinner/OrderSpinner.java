package veldaren.spinner;

import jclient.Order;

/**
 * A spinner editing a size of an order: it knows the order, its editor, and whether its steps
 * are cash amounts rather than share counts.
 */
public interface OrderSpinner {

  /** The order whose size is edited, or null. */
  Order order();

  JtsSpinnerEditor getEditor();

  /** Whether the spinner steps in cash amounts. */
  boolean isCashStep();
}
