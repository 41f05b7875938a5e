/*
 * One-shot portfolio listener. On each change it waits until the summary reports the tracked index
 * as complete, then refreshes the account with a no-op callback and removes itself from the
 * session's position manager.
 */
package feature.pnl;

import jalrotor.def.AccountSpec;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import talrenex.AccountTradingSummary;

class PortfolioChangeListener implements ChangeListener {
  final AccountTradingSummary summary;
  final int index;
  final boolean refresh;
  final AccountSpec spec;
  final DailyPnLManager manager;


  PortfolioChangeListener(DailyPnLManager manager, AccountTradingSummary summary, int index, boolean refresh, AccountSpec spec) {
    this.manager = manager;

    this.summary = summary;
    this.index = index;
    this.refresh = refresh;
    this.spec = spec;
  }



  @Override
  public void stateChanged(ChangeEvent event) {
    boolean skipChecks = DailyPnLManager.flowFlag() != null;

    if (!skipChecks) {
      // An incomplete index returns early, so the listener stays registered for the next change
      // event.
      if (!this.summary.isComplete(this.index)) {
        return;
      }
      DailyPnLManager.refreshAccount(this.manager, this.refresh, this.spec, PnLResponseCallback.NO_OP);
    }

    this.manager.getSession().getPortfolios().getPositionManager().removePortfolioListener(this);
  }
}
