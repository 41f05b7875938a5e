package feature.clearing.profiles;

import norrivio.attribs.Clearing;

/**
 * A clearing profile entry: the clearing it applies to one part of an order.
 */
public interface FinancialValue {

    Clearing getClearing();
}
