package feature.company.fundamentals.logic;

import veldaren.contract.QuoteElementSource;

/**
 * The model of a contract combo box: the recent contracts it lists, which the user's picks are
 * added to.
 */
public interface ComboModel extends QuoteElementSource {
}
