package feature.company.fundamentals.logic;

import feature.company.fundamentals.FundamentalsService;
import feature.company.fundamentals.LoadListener;

/**
 * Loads the offered sections again and asks for the shown section's data anew, after what is
 * offered changed. Does nothing once the manager is disposed.
 */
class ReloadTask implements Runnable {
    final FundamentalsManager manager;

    ReloadTask(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (FundamentalsManager.isDisposed(manager)) {
            return;
        }
        FundamentalsService service = FundamentalsManager.getFundamentalsServiceOf();
        LoadListener listener = FundamentalsManager.getFundamentalsListener(manager);
        // re-adding hands the listener the sections known now
        service.removeLoadListener(listener);
        service.addLoadListener(listener);
        manager.requestRefresh();
    }
}
