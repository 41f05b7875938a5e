package feature.combo.position;

import talrenex.ComboTransferMessage;

/**
 * Takes a combo transfer message the server sent for a combo position, before its P&L transfer is
 * applied to the position.
 */
public interface ComboTransferHandler {

    void handle(ComboTransferMessage transfer, ComboPosition position);
}
