package trader.faModelAllocation;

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
 * What the allocation window tells its activity section: the tab's font and the allocation table
 * settings, unless other settings are given.
 */
class AllocationActivityConfig implements ActivityConfig {
    private final AllocationView view;
    private final TraderConfig config;
    private final SortState sortState = new SortState();
    private final ContractSpec contractSpec = new ContractSpec();
    private final ObserverHub portfolioNotifier = new ObserverHub();

    /** A null config makes the section follow the allocation settings. */
    AllocationActivityConfig(AllocationView view, TraderConfig config) {
        this.view = view;
        this.config = config;
    }

    @Override
    public FontType getFontType() {
        AllocationTab tab = AllocationView.getContextOf(view);
        return tab != null ? tab.getFontType() : FontType.REBALANCE;
    }

    @Override
    public TraderConfig getTraderConfig() {
        return config != null ? config : AllocationView.getConfig();
    }

    /** The section shows its tab at once. */
    @Override
    public boolean isConditional() {
        return false;
    }

    @Override
    public SortState getSortState() {
        return sortState;
    }

    @Override
    public boolean isPinkMode() {
        return getTraderConfig().isSimulated();
    }

    @Override
    public ContractSpec getContractSpec() {
        return contractSpec;
    }

    /** The sections show every position of the allocation's accounts. */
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

    @Override
    public ObserverHub getPortfolioOptions() {
        return portfolioNotifier;
    }
}
