package trader.common;

/**
 * Observer of a portfolio label hub: told when the portfolio shown under the label changed.
 */
public interface eventDescriptionFieldKey {

    void onPortfolioChanged();
}
