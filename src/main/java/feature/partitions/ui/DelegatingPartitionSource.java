/*
 * Supplies the move-range handler with the partition provider of an orders page.
 */
package feature.partitions.ui;

import feature.partitions.MoveRangeDocumentHandler;
import feature.partitions.PartitionProvider;

class DelegatingPartitionSource extends MoveRangeDocumentHandler {

	final PartitionOrdersPage source;

	DelegatingPartitionSource(PartitionOrdersPage source) {
		this.source = source;
	}

	/**
	 * Asks the page on every call, so a replaced provider is picked up.
	 */
	@Override
	public PartitionProvider getProvider() {
		return source.getPartitionProvider();
	}
}
