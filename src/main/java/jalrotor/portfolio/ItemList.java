package jalrotor.portfolio;

import jutils.thread.Throttle;

/**
 * Throttle of the filter panel's edits: a burst of typing refreshes the portfolio filter once,
 * after a first wait and then at most once per wait between runs. No run is made while the owner
 * panel is setting its fields itself.
 */
class ItemList extends Throttle {
    final PortfolioFilterPanel owner;
    final PortfolioFilterPanel target;

    ItemList( PortfolioFilterPanel owner, PortfolioFilterPanel target, int initialMillis, int betweenMillis ) {
        super( initialMillis, () -> refresh( owner, target ) );
        this.owner = owner;
        this.target = target;
        setDelays( initialMillis, betweenMillis );
    }

    private static void refresh( PortfolioFilterPanel owner, PortfolioFilterPanel target ) {
        if ( !PortfolioFilterPanel.isUpdating( owner ) ) {
            PortfolioFilterPanel.refreshFilters( target );
        }
    }
}
