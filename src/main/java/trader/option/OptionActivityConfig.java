package trader.option;

import feature.font.FontType;
import jalrotor.ContractSpec;
import jcolumn.sort.SortState;
import trader.common.ObserverHub;
import trader.common.activity.ActivityConfig;
import trader.common.portfolio.PortfolioFilter;
import trader.common.portfolio.PortfolioFilterFlags;
import trader.configuration.data.TraderConfig;

/**
 * What an option trader tells its activity section: the option trader font and settings, unless
 * other settings are given, and the underlying whose positions the sections follow.
 */
class OptionActivityConfig implements ActivityConfig {
    private final OptionTraderFacade facade;
    private final TraderConfig config;
    private volatile SortState sortState = new SortState();
    private final ContractSpec contractSpec = new ContractSpec();
    private final ObserverHub portfolioNotifier = new ObserverHub();

    /** A null config makes the section follow the option trader's settings. */
    OptionActivityConfig(OptionTraderFacade facade, TraderConfig config) {
        this.facade = facade;
        this.config = config;
    }

    @Override
    public FontType getFontType() {
        return FontType.OPTION_TRADER;
    }

    @Override
    public TraderConfig getTraderConfig() {
        return config != null ? config : facade.getConfig();
    }

    /** The sections wait for rows: a new option trader has no underlying yet. */
    @Override
    public boolean isConditional() {
        return !facade.isReady();
    }

    @Override
    public SortState getSortState() {
        return sortState;
    }

    public void setSortState(SortState sortState) {
        this.sortState = sortState == null ? new SortState() : sortState;
    }

    @Override
    public boolean isPinkMode() {
        return getTraderConfig().isSimulated();
    }

    @Override
    public ContractSpec getContractSpec() {
        return contractSpec;
    }

    /** The sections show the positions and orders of the window's underlying and its options. */
    @Override
    public PortfolioFilter getFilter() {
        return facade.getPortfolioFilter();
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
