package feature.company.fundamentals.logic;

import feature.company.fundamentals.FundamentalsUpdateListener;

/** Has the manager reload, at most once in five seconds, when what is offered changed. */
class FundamentalsUpdateHandler implements FundamentalsUpdateListener {
    final FundamentalsManager manager;

    FundamentalsUpdateHandler(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFundamentalsUpdated() {
        FundamentalsManager.getThrottle5s(manager).request();
    }
}
