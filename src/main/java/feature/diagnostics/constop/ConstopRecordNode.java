/*
 * A group node for one contract that lists the market book's RecordMarker listeners as
 * DiagnosticRecordItem entries, each with its listener index; toString adds the book's top status
 * and summary.
 */
package feature.diagnostics.constop;

import feature.diagnostics.DiagnosticGroupNode;
import feature.diagnostics.DiagnosticRecordItem;

import javax.swing.tree.TreeNode;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.record.MarketBook;
import jclient.record.RecordHandle;
import jclient.record.RecordMarker;

public class ConstopRecordNode extends DiagnosticGroupNode<DiagnosticRecordItem> {
    public ConstopRecordNode(TreeNode node, Contract2 contract) {
        super(node, contract);

		// With NativeTopNode's flag at 0, only the first listener is examined, whether or not it
		// is a RecordMarker, so the node can end up with no items.
		boolean stop = NativeTopNode.getFlag()==0;
		MarketBook cookie = contract.getMarketBook();
		for (RecordHandle record : cookie.getListeners()) {
			if (record instanceof RecordMarker) {
				addItem(new DiagnosticRecordItem(
					this, record, cookie.getListenerIndex(record).intValue()));
			}
			if(stop)break;
        }
    }
	@Override
	public String toString() {
		return super.toString()
			+ " "
			+ contract.getMarketBook().getStatus(MarketDataType.TOP)
			+ " "
			+ contract.getMarketBook().getSummary();
	}
}
