package feature.optionseries;

import trader.common.tag.Tags;

/**
 * How the option series are laid out: one expiry per tab, or all expiries in one list that can
 * be expanded and filtered by time period.
 */
public enum OptionSeriesViewStyle {
    /** One tab per expiry above a single chain. */
    TAB_VIEW_SYTLE(true, false, false, false),
    /** All expiries in one list, each expandable, with a time period filter. */
    LIST_VIEW_STYLE(false, true, true, true);

    private final boolean expiryTabs;
    private final boolean expandCollapseButton;
    private final boolean timePeriodFilter;
    private final boolean myChains;

    OptionSeriesViewStyle(boolean expiryTabs, boolean expandCollapseButton, boolean timePeriodFilter, boolean myChains) {
        this.expiryTabs = expiryTabs;
        this.expandCollapseButton = expandCollapseButton;
        this.timePeriodFilter = timePeriodFilter;
        this.myChains = myChains;
    }

    public boolean hasExpiryTabs() {
        return expiryTabs;
    }

    public boolean hasExpandCollapseButton() {
        return expandCollapseButton;
    }

    public boolean hasTimePeriodFilter() {
        return timePeriodFilter;
    }

    /**
     * Whether the panel shows the corner header with the current expiry over the series: only
     * with one expiry per tab, where a single expiry is shown at a time.
     */
    public boolean showIvPanel() {
        return expiryTabs;
    }

    /** Whether the header offers to show only the chains the user holds. */
    public boolean supportShowMyChains() {
        return myChains;
    }

    /** Title of the strike column; with implied volatility shown, it names that too. */
    public String getStrikeHeaderNormalTitle(boolean showIv) {
        String strike = Tags.STRIKE.getText();
        return showIv ? strike + " / " + Tags.IMPLIED_VOLATILITY_LABEL.getText() : strike;
    }

    /** Title of the strike column while it is highlighted. */
    public String getStrikeHeaderighlightedTitle() {
        return Tags.STRIKE_RIGHT_HEADER.getText();
    }

    /** Tooltip of the strike column header. */
    public String getStrikeHeaderToolTip() {
        return Tags.STRIKE_DISTANCE_TOOLTIP.getText();
    }
}
