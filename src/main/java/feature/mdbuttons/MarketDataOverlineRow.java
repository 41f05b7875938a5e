/*
 * Row listener for market data overlines. It hides every overline while the display settings say
 * so. When a row changes, it refreshes the row only if it is an open child order whose instrument
 * state is ready.
 */
package feature.mdbuttons;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.ChildOrder;
import jclient.InstrumentState;
import jclient.record.RecordKey;

import jtable.basic.TablePane;
import jtable.jtsrow.BaseRow;
import jtable.overline.IOverlineProvider;
import jtable.overline.Overline;
import jtable.overline.OverlineLayer;
import jtable.overline.OverlineRowListener;

import twslaunch.jutils.CollectionUtils;

public class MarketDataOverlineRow<R extends BaseRow> extends OverlineRowListener<R> {

    public MarketDataOverlineRow(TablePane<R> table, IOverlineProvider<R> overlineProvider) {
        super(table, overlineProvider);
    }

    @Override
    protected boolean isRowVisible(final int rowIndex, Overline overline, OverlineLayer overlayLayer) {
        // A true hidden setting overrides the layer's own visibility rules.
        return ClientContext.instance().getDisplaySettings().isOverlinesHidden() ? false : super.isRowVisible(rowIndex, overline, overlayLayer);
    }

    @Override
    public void onRowChanged(int rowIndex, final R row) {
        CollectionUtils.execute(() -> refreshRow(row));
    }

    private void refreshRow(R row) {
        if (!(row instanceof ChildOrder)) {
            return;
        }
        ChildOrder order = (ChildOrder)row;
        Contract2 c = order.getContract();
        if (Contract2.isNull(c)) {
            return;
        }
        // The order itself serves as the record key when reading its instrument state.
        InstrumentState  state = c.getRecord().getStateFor((RecordKey) order);
        // Closed orders, and orders whose state is not yet ready, are left as they are.
        if (!order.isClosed() && state.isReady()) {
            updateRow(row, true);
        }
    }
}
