/*
 * Counts the search bar's matches again whenever a Wintab event for its tape arrives, always
 * running the count on the Swing event thread.
 */
package feature.tape.search;

import javax.swing.SwingUtilities;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/** Counts the search bar's matches again, on the event thread, whenever its tape changes. */
class TapeChangeListener implements WintabEventListener {

    final TapeSearchBar bar;

    TapeChangeListener(TapeSearchBar bar) {
        this.bar = bar;
    }

    @Override
    public void onWintabEvent(WintabEvent event) {
        if (SwingUtilities.isEventDispatchThread()) {
            refresh();
        } else {
            // Off the event thread the count is posted with invokeLater, so the table model and
            // label are read and changed only there.
            SwingUtilities.invokeLater(this::refresh);
        }
    }

    private void refresh() {
        if (bar.getContentView() instanceof CellValueCalculator) {
            ((CellValueCalculator) bar.getContentView()).refresh();
        }
    }
}
