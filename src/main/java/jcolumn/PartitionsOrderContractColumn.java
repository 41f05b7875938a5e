/*
 * Shows an order's contract in partition views. It registers under id 4203 with sort index 1 and
 * hides the column indexed 3004. In release mode it is required only when the layout is
 * partitioned. It paints with the contract renderer supplied by a PartitionOrdersPage.
 */
package jcolumn;

import feature.partitions.ui.PartitionOrdersPage;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;

import jtable.basic.CellContext;

public class PartitionsOrderContractColumn extends OrderContractSingleDescColumn {

    @Override
    public int[] getHiddenIndices() {
        return new int[]{3004};
    }

    public PartitionsOrderContractColumn() {
        super(4203);
    }

    @Override
    public void initialize(ClientContext clientContext, Layout layout, int identifierId) {
        super.initialize(clientContext, layout, identifierId);
        setColId(4203);
        setSortIndex(1);
    }

    @Override
    public boolean isRequired() {
        boolean release = isReleaseMode();
        Layout layout = this.layout;
        if (release) {
            // In release mode a missing layout makes the column optional instead of failing.
            if (layout == null) {
                return false;
            }
            layout = this.layout;
        }
        return layout.isPartitioned();
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext cellContext) {
        boolean release = isReleaseMode();
        if (release) {
            // In release mode, cell contexts other than a PartitionOrdersPage keep the inherited
            // renderer.
            if (!(cellContext instanceof PartitionOrdersPage)) {
                return super.getRendererFor(cellContext);
            }
        }
        return ((PartitionOrdersPage) cellContext).getContractRenderer();
    }
}
