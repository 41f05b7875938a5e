/*
 * Serves a portfolio's positions to breakdown charts as an indexed row list and tells registered
 * listeners of changes. The constructor stores the portfolio, copies its positions into rows, then
 * hands subclasses a NotifyTask bound to this chart through onRefresh. getRowCount and getRow read
 * that rows snapshot, which changes only when refreshRows runs again.
 */
package feature.performance.detailswindow;

import feature.performance.PortfolioPosition;
import feature.performance.portfolio.PortfolioShortfall;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jutils.thread.RefreshTimer;

/**
 * 多种图表的基类
 */
public abstract class AbstractPortfolioBreakdownChart implements PortfolioPositions {

	/**
	 * A set, so registering an equal listener a second time has no effect and it is notified once.
	 */
	private Set<BreakdownListener> listeners = new HashSet<>();
	
	private List<PortfolioPosition> rows;
	private PortfolioShortfall portfolio;

	/**
	 * Each chart gets its own timer, created with 250 and a RefreshTask on this chart;
	 * same-package task classes reach it through getRefreshTimer.
	 */
	private RefreshTimer refreshTimer = RefreshTimer.create(250, new RefreshTask(this));

	public List<PortfolioPosition> getRows() {
		return rows;
	}

	protected PortfolioShortfall getPortfolio(){
		return portfolio;
	}
	
	public AbstractPortfolioBreakdownChart(PortfolioShortfall portfolio_) {
		portfolio = portfolio_;
		// The portfolio must be assigned before this and before onRefresh, because subclass hooks
		// such as the industry chart read getPortfolio while the object is still being
		// constructed.
		refreshRows();
		onRefresh(new NotifyTask(this));
	}

	protected void onRefresh(Runnable task_) {
	}

	@Override
	public final void refreshRows() {
		rows = loadRows();
	}

	protected List<PortfolioPosition> loadRows() {
		Set<PortfolioPosition> positions = portfolio.getPositions();
		List<PortfolioPosition> rows = new ArrayList<>();
		// Copied into a list so rows can be fetched by index; row order is whatever order the
		// position set iterates in.
		rows.addAll(positions);
		return rows;
	}

	@Override
	public void addListener(BreakdownListener listener_) {
		listeners.add(listener_);
	}

	@Override
	public void removeListener(BreakdownListener listener_) {
		listeners.remove(listener_);
	}

	public void notifyListeners() {
		for (BreakdownListener listener : listeners) {
			listener.onBreakdownChanged();
		}
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public PortfolioPosition getRow(int row_) {
		return rows.get(row_);
	}

	// 供同包的任务类访问
	static RefreshTimer getRefreshTimer(AbstractPortfolioBreakdownChart chart) {
		return chart.refreshTimer;
	}

}
