package feature.algotrader;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Commits the total size typed into the spinner when its editor loses the focus.
 */
class TotalSizeFocusHandler extends FocusAdapter {

    private final AlgoTotalSizeSpinner spinner;

    TotalSizeFocusHandler(AlgoTotalSizeSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            AlgoTotalSizeSpinner.commit(spinner);
        }
    }
}
