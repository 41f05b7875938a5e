/*
 * Row state for a model group section. After the base expand, the host is attached to the model's
 * page only when it is not yet visible there and the expanded group row reports an empty scope.
 */
package feature.partitions.ui;

import jclient.OrderRow;

class SectionPartitionState extends PartitionRowState {
    final ModelGroupRow sectionHost;

    SectionPartitionState(ModelGroupRow sectionHost, boolean visible, boolean enabled) {
        super(visible, enabled);
        this.sectionHost = sectionHost;
    }
    
    @Override
    public void expand(PartitionTableModel model, OrderRow row) {
        super.expand(model, row);
    	// The cast runs after the base expand, so expanding any other row type here still toggles
    	// it and then throws ClassCastException.
    	ModelGroupRow groupRow = (ModelGroupRow)row;
	    if (!this.sectionHost.isVisibleIn()) {
	        if (groupRow.isEmptyScope()) {
	            this.sectionHost.attachPage(model);
	        }
	    }
    }
    
    
}
