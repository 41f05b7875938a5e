/*
 * Runnable that keeps one mouse event. When run, it passes that event to
 * SwitchablePricesGroupColumn.showModeDialog to open the mode dialog.
 */
package trader.quotedetails;

import java.awt.event.MouseEvent;

import jcolumn.quotedetails.SwitchablePricesGroupColumn;

class MouseEventTask implements Runnable {

    final Converter converter;
    final MouseEvent event;

    MouseEventTask(Converter converter, MouseEvent event) {
        this.converter = converter;
        this.event = event;
    }

    @Override
    public void run() {
        SwitchablePricesGroupColumn.showModeDialog(event);
    }
}
