package feature.company.fundamentals.logic;

import veldaren.contract.QuoteElementSource;

/**
 * The owner of a contract editor whose popup lists quote elements: it is the source the editor
 * takes its elements from.
 */
public interface QuoteListHost extends QuoteElementSource {
}
