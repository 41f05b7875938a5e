package feature.partitions.ui;

import jtable.row.RowNode;

class DepthPartitionState extends PartitionRowState {
    final LeafPartitionRow leafHost;

    DepthPartitionState(LeafPartitionRow leafHost, boolean visible) {
        super(visible);
        this.leafHost = leafHost;
    }
    
    @Override
    public int getDepth() {
    	RowNode node = this.leafHost.getNode();
    	// counts the ancestors of the node, leaving out the top three levels
    	int nestingDepth = -3;
    	while (node != null) {
    		nestingDepth++;
    		node = node.getParent();
    	}
    	// Nodes within the top three levels, or a null node (-3), clamp to 0.
    	nestingDepth = Math.max(0, nestingDepth);
        return nestingDepth;
    }
}
