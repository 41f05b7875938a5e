package feature.tape.search;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

/** The search bar's secondary action: clears the typed text, so every row counts again. */
class Flags extends WindowAction {

    final TapeSearchBar bar;

    Flags(TapeSearchBar bar, String label) {
        super(label);
        this.bar = bar;
    }

    @Override
    protected void perform(ActionEvent e) {
        if (bar.getContentView() instanceof CellValueCalculator) {
            // clearing the field counts the matches again
            ((CellValueCalculator) bar.getContentView()).clearSearch();
        }
    }
}
