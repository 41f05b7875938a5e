/*
 * Runnable that refreshes a FinancialsPeriod's portfolio, and every run ends with a reload. When
 * guard() is null and the cursor index is -1, it first sets the portfolio mode and marks it ready.
 */
package jclient.page.grouping;

import jclient.page.grouping.ITotalRowFactory.RowGroupOption;

/**
 * Runnable that will refresh owner
 */
class OwnerRefreshTask implements Runnable {
	final FinancialsPeriod owner;

	OwnerRefreshTask(FinancialsPeriod owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if ((RowGroupOption.guard() == null) && (FinancialsPeriod.portfolioOf(owner).getCursorIndex() == -1)) {
			// compareAndSet lets only the first run after the flag was set apply the mode change,
			// even when runs overlap.
			if (FinancialsPeriod.reloadFlag(owner).compareAndSet(true, false)) {
				boolean optionContainsMonitor = (RowGroupOption.guard() == null)
				        && FinancialsPeriod.portfolioOf(owner).getSettings().hasOption(99);
				FinancialsPeriod.portfolioOf(owner)
				        .setMode((optionContainsMonitor) ? 99 : 0);

				FinancialsPeriod.portfolioOf(owner).setReady(true);
			}
		}
		FinancialsPeriod.portfolioOf(owner).reload(true, false);
	}

}
