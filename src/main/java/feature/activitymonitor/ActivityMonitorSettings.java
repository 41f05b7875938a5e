package feature.activitymonitor;

import jcolumn.Layout;
import jcolumn.sort.PricingLoader;

import trader.common.portfolio.PortfolioFilter;
import trader.common.portfolio.PortfolioFilterState;

/**
 * The activity monitor part of the user's settings: the config its views start from. A view may
 * put its own config in place; until then a config keeps what is set on it in fields.
 */
public class ActivityMonitorSettings {
    private volatile ActivityMonitorConfig config;

    /** The config the views use; made on first use. */
    public synchronized ActivityMonitorConfig getConfig() {
        if (config == null) {
            config = new StoredConfig();
        }
        return config;
    }

    public synchronized void setConfig(ActivityMonitorConfig config) {
        this.config = config;
    }

    /** A config that keeps its layout, filters and pricing in fields. */
    public static class StoredConfig extends ActivityMonitorConfig {
        private volatile Layout layout;
        private volatile PortfolioFilter filter;
        private volatile PortfolioFilterState filterState;
        private volatile PricingLoader pricingLoader;

        @Override
        public Layout getLayout() {
            return layout;
        }

        public void setLayout(Layout layout) {
            this.layout = layout;
        }

        @Override
        public PortfolioFilter getPortfolioFilter() {
            return filter;
        }

        @Override
        public void setPortfolioFilter(PortfolioFilter filter) {
            this.filter = filter;
        }

        /** Every row shows; views with filters put their own config in place. */
        @Override
        public boolean isRowVisible(Object row) {
            return row != null;
        }

        @Override
        public PortfolioFilterState getFilterState() {
            return filterState;
        }

        @Override
        public void setFilterState(PortfolioFilterState state) {
            this.filterState = state;
        }

        @Override
        public PricingLoader getPricingLoader() {
            return pricingLoader;
        }

        public void setPricingLoader(PricingLoader loader) {
            this.pricingLoader = loader;
        }
    }
}
