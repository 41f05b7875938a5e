package feature.company.fundamentals.logic;

import jutils.StringUtils;

/** Runs once the record's contract details came: the manager then tells its listeners (event 2). */
class RecordMarketListener implements Runnable {
    final FundamentalsManager manager;

    RecordMarketListener(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        StringUtils.invokeLater(() -> {
            // details that still did not come are not asked for again from here
            if (!FundamentalsManager.isDisposed(manager) && manager.getSubscriptionType().getDetails() != null) {
                manager.refreshRatios();
            }
        });
    }
}
