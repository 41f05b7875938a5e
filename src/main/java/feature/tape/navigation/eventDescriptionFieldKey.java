package feature.tape.navigation;

import jclient.ClientContext;

import jutils.StringUtils;

/**
 * Base of the tape navigators, which page through the ticks of one contract and can follow the
 * live tape. It also holds the flow switch the tape navigation code tests: non-null in the
 * primary flow, where the navigation takes its normal path.
 */
abstract class eventDescriptionFieldKey {
    private static final StringUtils[] PRIMARY = new StringUtils[0];

    static StringUtils[] currentGuards() {
        return ClientContext.isPrimaryFlow() ? PRIMARY : null;
    }

    /** Whether the navigator follows the live tape, so new ticks show up at the top. */
    abstract boolean isRealtimeSubscribed();

    /** Moves to the newest page of the tape. */
    abstract void navigateToTop();

    /** Queries the page shown now again, replacing its rows. */
    abstract void refreshData();

    /** Takes the contract, permission and market data buttons of the tape. */
    abstract void init(ColumnTapeController controller, AlwaysAllowedRecordD permission, feature.mdbuttons.MdButtonsView buttons);

    /** Adds a listener told each event of the navigator. */
    abstract void addListener(NavigatorEventListener listener);

    /** The columns the tape shows. */
    abstract void setColumns(jtable.basic.ColumnLayout2 layout);

    /** The rows of the page shown, oldest first. */
    abstract java.util.List<feature.tape.data.ClockTime> rows(belvalio.chart.ChartSettings settings);

    /** The market rules the price columns format with, by column. */
    abstract java.util.Map<solleza.settings.ColumnKey, talnozo.MarketRules> columnRules();

    /** The number of rows a page shows. */
    abstract void setSize(int size);

    /** The newest time the page shows; 0 follows the live tape. */
    abstract void setTime(long time);

    /** Starts (again, after a reset) and shows the page. */
    abstract void load(belvalio.chart.ChartSettings settings, boolean reset);

    /** Whether the navigator was loaded and not destroyed. */
    abstract boolean isActive();

    /** Shows the next newer page. */
    abstract void navigateForward();

    /** Shows the next older page. */
    abstract void navigateBackward();

    /** The record of the contract the tape follows. */
    abstract jclient.record.MarketRecord getRecord();

    /** Tells the listeners an event of the type. */
    abstract void fireEvent(TapeNavigationEvent.EventType type);

    /** Stops and releases the navigator. */
    abstract void destroy();

    /** Whether the navigator shows its rows; an inactive one keeps collecting but tells no page. */
    abstract void setActive(boolean active);

    /** The time the marker of the tape stands at: the newest time the page shows; 0 follows the live tape. */
    abstract void setMarkerTime(long markerTime);

    /** Whether the next load starts the tape afresh, dropping the rows collected. */
    abstract void setNeedsReload(boolean needsReload);
}
