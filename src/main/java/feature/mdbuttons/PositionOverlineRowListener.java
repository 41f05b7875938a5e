/*
 * Row listener that refreshes a row's action overline only when its AbstractOverlineProvider
 * allows the overline for the table and the row's contract.
 */
package feature.mdbuttons;

import jclient.Contract2;
import jclient.OrderRow;

import jtable.basic.TablePane;
import jtable.jtsrow.BaseRow;
import jtable.overline.OverlineProvider;
import jtable.overline.OverlineRowListener;

import twslaunch.jutils.CollectionUtils;

class PositionOverlineRowListener<R extends BaseRow> extends OverlineRowListener<R> {

    PositionOverlineRowListener(TablePane<R> table, OverlineProvider<R> provider) {
        super(table, provider);
    }

    @Override
    protected void onAttach() {
    }

    @Override
    public void onRowChanged(int rowIndex, R row) {
        Contract2 contract = null;
        // Rows that are not order rows are checked with a null contract.
        if (row instanceof OrderRow) {
            contract = ((OrderRow)row).getContract();
        }
        // The cast holds for listeners made by AbstractOverlineProvider.createRowListener, which
        // passes itself as the provider.
        AbstractOverlineProvider provider = (AbstractOverlineProvider)getProvider();
        if (!provider.isAllowedFor(getTable(), contract)) {
            return; // overline is not shown for this row
        }
        CollectionUtils.execute(() -> PositionOverlineRowListener.this.refreshRow(row));
    }

    private void refreshRow(final R row) {
        updateRow(row, true);
    }
}
