package jalrotor.portfolio;

import jclient.Contract2;

import trader.common.data.DataCallback;

/**
 * Waits for the contract of a portfolio row's dividend watch to load, then has the row told of
 * the contract's updates and redraws the row.
 */
class AccountListener implements DataCallback {
    private final PortfolioPosition row;

    AccountListener(PortfolioPosition row) {
        this.row = row;
    }

    @Override
    public void onData(Contract2 contract) {
        if (row.isDisposed() || Contract2.isNull(contract))
            return;
        contract.getLoadListeners().add(new PositionUpdateListener(row));
        row.fireRowUpdated();
    }

    @Override
    public void onError(String message) {
        PortfolioPosition.getLogger().info("PortfolioTableRow - dividend watch contract not loaded: {}", message);
    }
}
