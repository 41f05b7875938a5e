package feature.algotrader;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Commits the total size typed into the spinner when Enter is pressed.
 */
class TotalSizeKeyHandler extends KeyAdapter {

    private final AlgoTotalSizeSpinner spinner;

    TotalSizeKeyHandler(AlgoTotalSizeSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            AlgoTotalSizeSpinner.commit(spinner);
        }
    }
}
