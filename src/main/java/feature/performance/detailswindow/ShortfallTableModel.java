/*
 * Table model for a portfolio shortfall view. It owns the current breakdown chart source and tells
 * the table and registered Runnables when that source changes. The chart type is read from and
 * written back to the trader config. Switching types rebuilds the source, moves the chart listener
 * from the old source to the new one, and fires a refresh. A portfolio listener is attached in the
 * constructor and detached in destroy.
 */
package feature.performance.detailswindow;

import feature.performance.scenario.model.PerformanceScenarioTraderConfig;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;

import jcolumn.Layout;

import veldaren.table.sparse.SparseTableModel;
import veldaren.table.sparse.OrderEntryTable;
import veldaren.table.sparse.SparseDataModel;

import feature.performance.portfolio.PortfolioChangeListener;
import feature.performance.portfolio.PortfolioShortfall;

import jutils.StringUtils;

public class ShortfallTableModel extends SparseDataModel {

	private final PortfolioShortfall portfolio;

	private PortfolioPositions chart;
	/**
	 * Stays in use when there is no portfolio, since the constructor then skips reading the saved
	 * type.
	 */
	private PortfolioBreakdownChartType chartType = PortfolioBreakdownChartType.BY_ASSET_CLASS;

	private List<Runnable> listeners = new ArrayList<>();
	
	private BreakdownListener chartListener = new ChartRefreshListener(this);
	private PortfolioChangeListener portfolioListener = new PortfolioEventListener(this);

	//获取投资组合
	public PortfolioShortfall getPortfolio(){
		return portfolio;
	}

	/** The portfolio whose shortfall the table shows; as getPortfolio. */
	public PortfolioShortfall portfolioShortfall(){
		return getPortfolio();
	}
	
	private static PerformanceScenarioTraderConfig getTraderConfig(){
		return ClientContext.instance().getSettings().getTraderSettings().getPerformanceScenarioConfig();
	}
	
	public ShortfallTableModel(PortfolioShortfall portfolio_, Layout layout_, OrderEntryTable orderEntryTable_){
		super(SparseTableModel.SparseTableLayoutStyle.TICKER, layout_, orderEntryTable_);
		portfolio = portfolio_;

		// With a null portfolio, no chart is built and no listener is attached; getChart then
		// returns null and destroy skips the removal.
		if (portfolio == null) {
			return;
		}

		setChartType(getTraderConfig().getBreakdownChartType());

		portfolio.addListener(portfolioListener);
	}
	
	public void setChartType(PortfolioBreakdownChartType chartType_) {
		chartType = chartType_;
		// The type is persisted, so new models and the header selector start from it.
		getTraderConfig().setBreakdownChartType(chartType);

		rebuildChart();
		fireRefresh();
	}
	
	//构建图表
	private void rebuildChart() {
		chart = createChart(portfolio, chartType);
	}

	//创建图表
	private PortfolioPositions createChart(PortfolioShortfall portfolio_, PortfolioBreakdownChartType chartType_) {
		if (chart != null) {
			// Detaching first stops the replaced source from refreshing this model.
			chart.removeListener(chartListener);
		}

		if (chartType_ == PortfolioBreakdownChartType.BY_ASSET_CLASS) {
			chart = new AssetClassPortfolioChart(portfolio_);
			chart.addListener(chartListener);
			return chart;
		} else if (chartType_ == PortfolioBreakdownChartType.BY_INDUSTRY) {
			chart = new IndustryBreakdownChart(portfolio_);
			chart.addListener(chartListener);
			return chart;
		} else {
			StringUtils.error("Unknown portfolio breakdown type: " + chartType_);
		}

		chart.addListener(chartListener);
		return chart;
	}

	public PortfolioPositions getChart() {
		return chart;
	}

	public void addListener(Runnable listener) {
		listeners.add(listener);
	}

	public void removeListener(Runnable listener) {
		listeners.remove(listener);
	}
	
	//通知监听器
	private void fireRefresh() {
		fireTableDataChanged();

		// Iterating over a copy lets a Runnable add or remove listeners while it runs without a
		// ConcurrentModificationException.
		for (Runnable runner : new ArrayList<>(listeners)) {
			runner.run();
		}
	}
	
	//删除
	@Override
	public void destroy() {
		super.destroy();
		if (portfolio == null) {
			return;
		}
		portfolio.removeListener(portfolioListener);
	}

	// 供同包的监听器访问
	static void refreshModel(ShortfallTableModel model) {
		// Gives the package's chart and portfolio listener classes access to the private refresh
		// and rebuild steps.
		model.fireRefresh();
	}

	static void rebuildModelChart(ShortfallTableModel model) {
		model.rebuildChart();
	}

	/** Same as rebuildModelChart. */
	static void rebuildChartStatic(ShortfallTableModel model) {
		model.rebuildChart();
	}

	/** Same as refreshModel. */
	static void refreshStatic(ShortfallTableModel model) {
		model.fireRefresh();
	}
	
}
