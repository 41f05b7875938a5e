/*
 * Row state for a cash row whose depth is computed from the host's tree node by DepthCalculator,
 * starting from zero, rather than taken from the stored depth.
 */
package feature.partitions.ui;

class PartitionHostedRowState extends PartitionRowState {
    final AbstractCashRow host;

    PartitionHostedRowState(AbstractCashRow host, boolean visible) {
        super(visible);
        this.host = host;
    }
    
    @Override
    public int getDepth() {
    	// A host not yet placed in a tree reports depth zero.
    	if (this.host.getNode() == null) {
    		return 0;
    	}
    	final int hostDepth = DepthCalculator.depthOf(this.host.getNode(), 0);
        return hostDepth;
    }
}
