package portfolio.model;

/**
 * This is a marker interface.
 */
public interface PortfolioTag {

}
