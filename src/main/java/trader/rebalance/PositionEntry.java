package trader.rebalance;

import feature.font.FontType;

import jalrotor.ContractSpec;

import jcolumn.sort.SortState;

import trader.common.ObserverHub;
import trader.common.activity.ActivityConfig;
import trader.common.portfolio.PortfolioFilter;
import trader.common.portfolio.PortfolioFilterFlags;
import trader.common.portfolio.PortfolioFilters;
import trader.configuration.data.TraderConfig;

/**
 * What the rebalance window tells its activity section: the rebalance font and the rebalance
 * table settings, unless other settings are given. The sort the user picks is kept here.
 */
class PositionEntry implements ActivityConfig {

	private final RebalanceManager manager;
	private final TraderConfig config;
	private volatile SortState sortState = new SortState();
	private final ContractSpec contractSpec = new ContractSpec();
	private final ObserverHub portfolioNotifier = new ObserverHub();

	/** A null config makes the section follow the manager's table settings. */
	PositionEntry(RebalanceManager manager, TraderConfig config) {
		this.manager = manager;
		this.config = config;
	}

	@Override
	public FontType getFontType() {
		return FontType.REBALANCE;
	}

	@Override
	public TraderConfig getTraderConfig() {
		return config != null ? config : manager.getTableSettings();
	}

	/** The section shows its tab at once; the rebalance window has no empty state to wait for. */
	@Override
	public boolean isConditional() {
		return false;
	}

	@Override
	public SortState getSortState() {
		return sortState;
	}

	public void setSortState(SortState sortState) {
		this.sortState = sortState == null ? new SortState() : sortState;
	}

	/** Tinted only when the settings simulate trading, as delayed data is shown there. */
	@Override
	public boolean isPinkMode() {
		return getTraderConfig().isSimulated();
	}

	/** The contract picked in the rebalance table, whose positions the sections follow. */
	@Override
	public ContractSpec getContractSpec() {
		return contractSpec;
	}

	/** The sections show every position: the rebalance weighs them all. */
	@Override
	public PortfolioFilter getFilter() {
		return PortfolioFilters.NO_FILTER;
	}

	@Override
	public PortfolioFilterFlags getPortfolioFilterFlags() {
		return PortfolioFilterFlags.NONE;
	}

	@Override
	public boolean getPrimaryLayout() {
		return isConditional();
	}

	@Override
	public boolean getSecondaryLayout() {
		return isConditional();
	}

	/** Where the sections hear that the rebalance's portfolio changed. */
	@Override
	public ObserverHub getPortfolioOptions() {
		return portfolioNotifier;
	}
}
