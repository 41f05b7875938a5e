package feature.optionseries;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys of an option series table: the table knows while Shift is held, which makes a drag move
 * every leg of the strategy rather than one.
 */
class FinancialValue extends KeyAdapter {

    private final OptionSeriesTable table;

    FinancialValue(OptionSeriesTable table) {
        this.table = table;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
            table.isShiftPressed(true);
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
            table.isShiftPressed(false);
        }
    }
}
