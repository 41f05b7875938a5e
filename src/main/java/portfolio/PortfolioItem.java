package portfolio;

/**
 * What a portfolio row stands for: a position, or a partition's combined holding; rows check the
 * kind before they use it.
 */
public interface PortfolioItem {
}
