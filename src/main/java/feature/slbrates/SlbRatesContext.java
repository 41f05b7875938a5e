package feature.slbrates;

import feature.slbrates.columns.SlbRatesColumnFactory;
import feature.slbrates.navigation.SlbRatesNavigationModel;

import trader.common.MissingContractDetailsColumn;

/**
 * What an SLB rates view works with: the navigation model that queries the rates, the table's
 * columns, and the source of the contract the rates are shown for (the navigation model).
 */
class SlbRatesContext {
    private final SlbRatesNavigationModel navigationModel;
    private final SlbRatesColumnFactory tableSettings;

    SlbRatesContext(SlbRatesNavigationModel navigationModel, SlbRatesColumnFactory tableSettings) {
        this.navigationModel = navigationModel;
        this.tableSettings = tableSettings;
    }

    SlbRatesNavigationModel getNavigationModel() {
        return navigationModel;
    }

    SlbRatesColumnFactory getTableSettings() {
        return tableSettings;
    }

    MissingContractDetailsColumn getContractSource() {
        return navigationModel;
    }
}
