package jclient.selectmenu;

import jsecdef.OrderBatch;

/**
 * Told when the user has selected contracts.
 */
public interface ContractSelectionListener {

    /** Called with the selected contracts. */
    void contractsSelected(OrderBatch selection);
}
