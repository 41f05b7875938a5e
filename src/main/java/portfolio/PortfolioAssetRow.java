package portfolio;

import portfolio.asset.AssetRowContext;

/**
 * A row of the portfolio page that shows an asset. Such a row without partition info has no
 * market value or P&L of its own.
 */
public interface PortfolioAssetRow extends AssetRowContext {
}
