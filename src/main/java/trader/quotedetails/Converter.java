package trader.quotedetails;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jcolumn.quotedetails.SwitchablePricesGroupColumn;

/**
 * Handles a click on the header's mode icon: offers to switch the details display mode.
 */
class Converter extends MouseAdapter {

    final QuoteDetailsHeader header;

    Converter(QuoteDetailsHeader header) {
        this.header = header;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        SwitchablePricesGroupColumn.showModeDialog(e);
    }
}
