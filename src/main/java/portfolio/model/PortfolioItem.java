package portfolio.model;

/**
 * A table row that stands for a whole portfolio rather than one contract of it; description
 * columns show its symbol with the portfolio suffix.
 */
public interface PortfolioItem {
}
