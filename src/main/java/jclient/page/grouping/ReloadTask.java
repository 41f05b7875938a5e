/*
 * Runnable that resets the owner's portfolio to a mode chosen from its settings and marks it
 * ready. It then enables sorting, switches to full refresh and reapplies the saved sort, reloading
 * the owner when restoreSort returns true.
 */
package jclient.page.grouping;

import java.util.LinkedHashMap;

import jclient.page.grouping.ITotalRowFactory.RowGroupOption;

import jcolumn.sort.SortableModel;

import jutils.StringUtils;

import portfolio.RefreshMode;

class ReloadTask implements Runnable {
	final FinancialsPeriod owner;

	ReloadTask(FinancialsPeriod owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	    StringUtils[] guard = RowGroupOption.guard();
	    boolean containsMonitor = FinancialsPeriod.portfolioOf(owner).getSettings().hasOption(99);
	    
	    int option;
	    // With guard() null, the mode is 99 when the settings have option 99, else 4202 when they
	    // have option 4202, else 0.
	    if (guard != null) {
	        option = containsMonitor ? 1 : 0;
	    }
	    else {
	        if (containsMonitor)
	            option = 99;
	        else
	            option = FinancialsPeriod.portfolioOf(owner).getSettings().hasOption(4202) ? 4202 : 0;
	    }
	    
	    FinancialsPeriod.portfolioOf(owner).setMode(option);

		FinancialsPeriod.portfolioOf(owner).setReady(true);

		LinkedHashMap sortKeys;
		((SortableModel) FinancialsPeriod.portfolioOf(owner).getTableModel()).setSortable(true);
		// The snapshot is taken after sorting is enabled and before the full refresh, so
		// restoreSort can reapply it once the refresh mode is set.
		sortKeys = FinancialsPeriod.sortSnapshot(owner);

		FinancialsPeriod.portfolioOf(owner).setRefreshMode(RefreshMode.FULL, false);

		if (FinancialsPeriod.restoreSort(owner, sortKeys, FinancialsPeriod.portfolioOf(owner).getSortOrder()))
			owner.reload(true, false);

		if (StringUtils.shouldResetGuard())
			RowGroupOption.release(new StringUtils[2]);
	}

}
