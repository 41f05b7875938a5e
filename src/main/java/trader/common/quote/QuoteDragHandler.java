package trader.common.quote;

import java.awt.event.MouseEvent;
import java.util.function.Consumer;

/**
 * Takes the mouse drags on a quote table: each one may start the export of the selected row's
 * contract by drag and drop.
 */
class QuoteDragHandler implements Consumer<MouseEvent> {
    private final QuoteTable table;

    QuoteDragHandler(QuoteTable table) {
        this.table = table;
    }

    @Override
    public void accept(MouseEvent event) {
        table.onMouseDragged(event);
    }
}
