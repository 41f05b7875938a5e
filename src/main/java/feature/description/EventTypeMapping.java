package feature.description;

import jclient.Contract2;

/**
 * Supplies the company ratios shown in a description: subscribes a section to a contract's ratios
 * and turns the ratios received into description entries.
 */
interface EventTypeMapping {

  /** Requests the contract's ratios; the section is filled when they arrive. */
  void subscribe(BaseOrderSetting handler, Contract2 contract);

  /** The description entries for the ratios received; null when they give nothing to show. */
  FinancialValue findRatios(Object value);
}
