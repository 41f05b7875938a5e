package talrenex;

/**
 * A model that shows portfolio rows and redraws a row when it changes, e.g. after its clearing
 * arrived.
 */
public interface PortfolioModel {

    /** Redraws the row. */
    void rowChanged(PortfolioRow row);
}
