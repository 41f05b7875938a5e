/*
 * Row state for an investment model row: after the base expand, a row whose node has children
 * attaches its host to the model's page, but only while the host is not yet visible there.
 */
package feature.partitions.ui;

import jclient.OrderRow;

class ContractPartitionState extends PartitionRowState {
    final InvestmentModelRow contractHost;

    ContractPartitionState(InvestmentModelRow contractHost, boolean visible, boolean enabled) {
        super(visible, enabled);
        this.contractHost = contractHost;
    }
    
    @Override
    public void expand(PartitionTableModel model, OrderRow row) {
        super.expand(model, row);
        if (row.getNode().hasChildren() && !this.contractHost.isVisibleIn()) {
            this.contractHost.attachPage(model);
        }
    }
    
    
}
