/*
 * Takes tape navigation events for a search bar, moves them onto the Swing event thread, and there
 * updates the bar's CellValueCalculator. A NAVIGATION_RULES event from a NavigationContext first
 * reloads both filters from its filter parameters, and every event then counts the matches again.
 */
package feature.tape.search;

import javax.swing.SwingUtilities;

import feature.tape.navigation.NavigationContext;
import feature.tape.navigation.NavigationHandler;
import feature.tape.navigation.TapeNavigationEvent;

import solleza.xml.TapeFilterParameters;

/**
 * Follows the navigation of the search bar's tape: new navigation rules bring the filters in
 * again, and any change counts the matches again.
 */
class SearchNavigationHandler implements NavigationHandler {

    final TapeSearchBar bar;

    SearchNavigationHandler(TapeSearchBar bar) {
        this.bar = bar;
    }

    @Override
    public void onNavigation(TapeNavigationEvent event) {
        if (SwingUtilities.isEventDispatchThread()) {
            apply(event);
        } else {
            // Off the event thread the same event is posted unchanged, so the view is only touched
            // on the event thread.
            SwingUtilities.invokeLater(() -> apply(event));
        }
    }

    private void apply(TapeNavigationEvent event) {
        if (!(bar.getContentView() instanceof CellValueCalculator)) {
            return;
        }
        CellValueCalculator view = (CellValueCalculator) bar.getContentView();
        // Filters are set before refresh so the new count and tooltip use the new rules; other
        // event types keep the old filters.
        if (event.getType() == TapeNavigationEvent.EventType.NAVIGATION_RULES
                && bar.getNavigation() instanceof NavigationContext) {
            TapeFilterParameters model = ((NavigationContext) bar.getNavigation()).getFilterParameters();
            view.setPrimaryFilter(model.getPrimaryFilter());
            view.setSecondaryFilter(model.getSecondaryFilter());
        }
        view.refresh();
    }
}
