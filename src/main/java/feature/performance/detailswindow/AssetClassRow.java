package feature.performance.detailswindow;

/**
 * The long or short positions of one asset class.
 */
class AssetClassRow extends BreakdownRow {
    private final PortfolioBreakdownAssetClass assetClass;

    AssetClassRow(BreakdownBuilder owner, PortfolioBreakdownAssetClass assetClass, boolean isLong) {
        // Long rows are the flagged ones, as AssetClassRowMatcher compares the flag with isLong.
        super(owner, assetClass.name(), isLong);
        this.assetClass = assetClass;
    }

    public PortfolioBreakdownAssetClass getAssetClass() {
        return assetClass;
    }
}
