package feature.reuters2.fundamentals;

import feature.font.FontType;

import jalrotor.ContractSpec;

import jcolumn.sort.SortState;

import trader.common.ObserverHub;
import trader.common.activity.ActivityConfig;
import trader.common.portfolio.PortfolioFilter;
import trader.configuration.data.TraderConfig;
import trader.common.portfolio.PortfolioFilterFlags;

/**
 * What a fundamentals tile tells its activity section: the fundamentals font, the tile's settings
 * (or those given), and the tile's portfolio filter on the contract shown.
 */
class ActivityHandler implements ActivityConfig {

    final Reuters2FundamentalsTab tab;
    private final TraderConfig config;
    private final SortState sortState = new SortState();
    private final ContractSpec contractSpec = new ContractSpec();
    private final ObserverHub portfolioOptions = new ObserverHub();

    /** A null config makes the section follow the session's trading settings. */
    ActivityHandler(Reuters2FundamentalsTab tab, TraderConfig config) {
        this.tab = tab;
        this.config = config;
    }

    @Override
    public FontType getFontType() {
        return FontType.FUNDAMENTALS;
    }

    @Override
    public TraderConfig getTraderConfig() {
        return config != null ? config : tab.getConfig();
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

    /** The positions and orders of the contract the tile shows. */
    @Override
    public PortfolioFilter getFilter() {
        return Reuters2FundamentalsTab.portfolioOf(tab);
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
        return portfolioOptions;
    }
}
