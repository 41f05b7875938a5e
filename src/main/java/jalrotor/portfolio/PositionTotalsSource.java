package jalrotor.portfolio;

import java.util.function.Consumer;

/**
 * Supplies position totals to a summary display: publishes fresh totals to its listeners while
 * running, and formats each total for display.
 */
public interface PositionTotalsSource
{
    /** Stops publishing totals until resume is called. */
    void pause();

    /** Starts publishing totals again. */
    void resume();

    /** Stops publishing for good and drops all listeners. */
    void destroy();

    /** The number of positions, formatted. */
    String getCountText(AccessMarkerB details);

    /** The total market value, formatted. */
    String getMarketValueText(AccessMarkerB details);

    /** The total daily P&amp;L, formatted. */
    String getPnlText(AccessMarkerB details);

    /** The total unrealized P&amp;L, formatted. */
    String getUnrealizedPnlText(AccessMarkerB details);

    /** The daily P&amp;L as a percentage, formatted. */
    String getPnlPercentText(AccessMarkerB details);

    /** The unrealized P&amp;L as a percentage, formatted. */
    String getUnrealizedPnlPercentText(AccessMarkerB details);

    /** Registers a consumer of each newly built set of totals. */
    void addListener(Consumer<AccessMarkerB> consumer);

    /** Removes a consumer added with addListener. */
    void removeListener(Consumer<AccessMarkerB> consumer);

    /** Removes every listener. */
    void clearListeners();
}
