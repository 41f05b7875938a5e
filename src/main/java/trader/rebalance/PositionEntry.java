package trader.rebalance;

import feature.font.FontType;

import jcolumn.sort.SortState;

import trader.common.activity.ActivityConfig;
import trader.configuration.data.TraderConfig;

/**
 * What the rebalance window tells its activity section: the rebalance font and the rebalance
 * table settings, unless other settings are given. The sort the user picks is kept here.
 */
class PositionEntry implements ActivityConfig {

	private final RebalanceManager manager;
	private final TraderConfig config;
	private volatile SortState sortState = new SortState();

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
}
