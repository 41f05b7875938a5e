package feature.performance.detailswindow;

/**
 * Refreshes the shortfall table when its breakdown chart's positions change.
 */
class ChartRefreshListener implements BreakdownListener {
    private final ShortfallTableModel owner;

    ChartRefreshListener(ShortfallTableModel owner) {
        this.owner = owner;
    }

    @Override
    public void onBreakdownChanged() {
        ShortfallTableModel.refreshModel(owner);
    }
}
