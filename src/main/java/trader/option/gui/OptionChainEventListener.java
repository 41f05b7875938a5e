package trader.option.gui;

import javax.swing.table.TableColumn;

/**
 * Listener of the events of a chain table's header: a column was resized, or the header is being
 * dragged.
 */
public interface OptionChainEventListener {

    void widthChanged(TableColumn column);

    void mouseDragged();
}
