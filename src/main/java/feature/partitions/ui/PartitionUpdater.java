/*
 * Applies completed partition loads to the rows of the table model. Each callback finds the
 * AbstractPartitionRow keyed by the loaded model's key and hands it the contract map. When
 * getFlags is non-null, nothing happens while the table is in NO_PARTITION mode. A portfolio load
 * always repaints once applied. A totals update repaints only if it added rows.
 */
package feature.partitions.ui;

import feature.partitions.TotalTableModelFactory;
import feature.partitions.Model2;
import feature.partitions.Portfolio;

import java.util.Map;

import jclient.Contract2;

class PartitionUpdater implements PartitionUpdate {
	final PartitionTableModel owner;

	PartitionUpdater(final PartitionTableModel owner) {
		this.owner = owner;
	}

	@Override
	public void onPartition(final Model2 model2, final Portfolio portfolio, final Map<Integer, Contract2> map) {
        int[] array = PartitionTableModel.getFlags();
		PartitionTableModel partitionTableModel = this.owner;
		if(array != null) {
            // This mode check uses getCurrentMode, while onFeed uses
            // PartitionTableModel.getPartitionMode.
            if(partitionTableModel.getCurrentMode() == PortfolioPartitionPage$PartitionMode.NO_PARTITION) {
                return;
            }
			partitionTableModel = this.owner;
		}

		// The row is found by the portfolio's own model key; the model2 argument is not used.
		AbstractPartitionRow abstractPartitionRow = PartitionTableModel.findRowOfType(partitionTableModel, portfolio.getModel().getKey(), AbstractPartitionRow.class);
		if(array != null) {
            // A model with no row in the table is skipped without repainting.
            if(abstractPartitionRow == null) {
                return;
            }
			abstractPartitionRow = abstractPartitionRow;
        }

        abstractPartitionRow.insertPartition(portfolio.getModel(), portfolio, map);
		this.owner.repaintTable();
	}

	@Override
	public void onFeed(final Model2 model2, final TotalTableModelFactory w, final Map<Integer, Contract2> map) {
        int[] array = PartitionTableModel.getFlags();
		PartitionTableModel partitionTableModel = this.owner;
		if(array != null) {
            if(PartitionTableModel.getPartitionMode(partitionTableModel) == PortfolioPartitionPage$PartitionMode.NO_PARTITION) {
                return;
            }
			partitionTableModel = this.owner;
		}
		
		AbstractPartitionRow abstractPartitionRow = PartitionTableModel.findRowOfType(partitionTableModel, w.getModel().getKey(), AbstractPartitionRow.class);
		if(abstractPartitionRow != null) {
			// The row count is taken before the update so that growth can be detected. For
			// example, 12 rows before and 14 after gives grown = 1 and a repaint, while 12 after
			// gives 0 and no repaint.
			int size = this.owner.getRows().size();
			abstractPartitionRow.updateRows(w.getModel(), w, map);
			int grown = size;
			if(array != null) {
				grown = (grown < this.owner.getRows().size()) ? 1 : 0;
			}

			if(grown != 0) {
				this.owner.repaintTable();
			}
		}
	}
}
