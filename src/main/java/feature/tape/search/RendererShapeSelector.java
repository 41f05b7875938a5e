package feature.tape.search;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

/** The search bar's primary action: searches the tape for the typed text again. */
class RendererShapeSelector extends WindowAction {

    final TapeSearchBar bar;

    RendererShapeSelector(TapeSearchBar bar, String label) {
        super(label);
        this.bar = bar;
    }

    @Override
    protected void perform(ActionEvent e) {
        if (bar.getContentView() instanceof CellValueCalculator) {
            ((CellValueCalculator) bar.getContentView()).refresh();
        }
    }
}
