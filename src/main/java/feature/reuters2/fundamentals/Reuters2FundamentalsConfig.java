package feature.reuters2.fundamentals;

import jcolumn.Layout;

import trader.action.WindowAction;
import trader.configuration.data.ConfigCategory;
import trader.configuration.data.TraderConfig;

/**
 * Settings of the fundamentals tiles, besides the trading settings: the table layout of their activity view and the actions its
 * column headers offer.
 */
public class Reuters2FundamentalsConfig extends TraderConfig {

    private Layout activityLayout = new Layout("FundamentalsActivity");
    private WindowAction[] activityColumns = new WindowAction[0];

    public Reuters2FundamentalsConfig() {
        super(ConfigCategory.FUNDAMENTALS);
    }

    public Layout getActivityLayout() {
        return activityLayout;
    }

    public void setActivityLayout(Layout layout) {
        activityLayout = layout == null ? new Layout("FundamentalsActivity") : layout;
    }

    public WindowAction[] getActivityColumns() {
        return activityColumns == null ? new WindowAction[0] : activityColumns.clone();
    }

    public void setActivityColumns(WindowAction[] actions) {
        activityColumns = actions == null ? new WindowAction[0] : actions.clone();
    }
}
