package portfolio.model;

/**
 * Tells whether the currencies of a transfer are included, as the wizard's currency page is set.
 */
public interface CurrencySelector {

    boolean isIncluded();
}
