/*
 * Starts a min/max data feed for the current single account and optionally refreshes the portfolio
 * rows. When the account spec is set and is not a group, run either subscribes to updates or makes
 * a one-off request, depending on a settings flag, and both paths report to the model's listener.
 */
package trader.rebalance.portfolio;

import jalrotor.def.AccountSpec;

import jutils.thread.ScheduledTask;

class MinMaxAccountRequest extends ScheduledTask
{
    final PortfolioTableModel model;

    @Override
    public void run() {
        // Unset or group specs return before any request, refresh or log entry, so nothing is sent
        // for them.
        final AccountSpec spec = PortfolioTableModel.clientForAccount().getAccountSpec();
        if (!spec.isSet() || spec.isGroup()) {
            return;
        }
        // Subscribing keeps updates flowing, while the else branch asks once; only one path runs
        // per call.
        if (PortfolioTableModel.clientForSettings().getSettings().useMinMaxSubscription()) {
            PortfolioTableModel.clientForSubscribe().minMaxService().subscribe(spec.getAccountId(), PortfolioTableModel.minMaxListenerOf(this.model));
        }
        else {
            PortfolioTableModel.clientForRequest().minMaxService().request(spec.getAccountId(), PortfolioTableModel.minMaxListenerOf(this.model));
        }
        if (PortfolioTableModel.clientForFeatures().getSettings().autoRefreshRebalance()) {
            this.model.refreshRows();
        }
        PortfolioTableModel.log("Requesting minmax account " + spec);
    }

    MinMaxAccountRequest(final PortfolioTableModel model, final int n) {
        super(n);
        this.model = model;
    }
}
