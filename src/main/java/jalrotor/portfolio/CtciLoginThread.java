package jalrotor.portfolio;

/** Builds the column templates of the portfolio table. */
final class CtciLoginThread {

    private CtciLoginThread() {
    }

    /**
     * The columns of the expanded or the compact portfolio. The compact one starts with the hidden
     * drill-down column and shows the lendable stock column.
     */
    static PortfolioLayout createLayout(PortfolioKey key) {
        boolean expanded = key == PortfolioKey.EXPANDED;
        PortfolioLayout layout = new PortfolioLayout(expanded);
        if (expanded) {
            layout.add(new DescriptionColumn());
            layout.add(new PositionColumn());
            layout.add(new MarketValueColumn());
            layout.add(new MarketPriceColumn());
            layout.add(new AverageCostColumn());
            layout.add(new UnrealizedPNLColumn());
            layout.add(new RealizedPNLColumn());
            layout.add(new LastLiquadateColumn());
            layout.add(new PrivateLocateColumn());
            layout.add(new DeltaDollarsColumn());
        } else {
            SLBExpandCollapseColumn drillDown = new SLBExpandCollapseColumn();
            drillDown.setVisible(false);
            layout.add(drillDown);
            layout.add(new DescriptionColumn());
            layout.add(new PositionColumn());
            layout.add(new MarketPriceColumn());
            layout.add(new MarketValueColumn());
            layout.add(new UnrealizedPNLColumn());
            layout.add(new AvailableForLendingColumn());
        }
        return layout;
    }
}
