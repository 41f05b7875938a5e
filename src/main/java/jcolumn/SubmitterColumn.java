/*
 * Shows an order's submitter in a read-only column. The cell value and the tooltip both come from
 * formatSubmitters. For an order that is not a single order, each submitter is looked up among
 * USER destinations and the results are joined with " / ": the cell shows destination names and
 * the tooltip shows the unit-formatted form. For single orders the raw submitter string is shown.
 */
package jcolumn;

import feature.destination.Destination;
import feature.destination.DestinationType;
import feature.destination.RouteDestination;
import feature.destination.UnitField;

import java.awt.event.MouseEvent;
import java.util.stream.Collectors;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

class SubmitterColumn extends NonEditableOrderColumn {

    SubmitterColumn() {
        super(3690, ColumnSpec.SUBMITTER);
        setWidth(67);
    }

    @Override
    public void initialize(final ClientContext ctx, final Layout layout, int defaultTableIndex) {
        super.initialize(ctx, layout, 3690);
        setHeaderText(Tags.SUBMITTER.getText());
    }

    @Override
    public final Object extractValue(final TableRow row) {
        return formatSubmitters(resolveData(row), false);
    }

    @Override
    public String getToolTipText(final CellContext cellCtx, final Object row, final MouseEvent event) {
        return formatSubmitters(resolveData((TableRow) row), true);
    }

    @Override
    public String getTitle(final CellContext cellCtx) {
        setTag(Tags.SUBMITTER_TITLE);
        return super.getTitle(cellCtx);
    }

    private static String formatSubmitters(final Order data, final boolean printUnit) {
        final boolean tmpBoolean = Column.isDebugMode();
        Order order = data;
        if (!tmpBoolean) {
            if (!Order.isSingleOrder(order)) {
                return data.getSubmitters().stream().map(submitter -> formatSubmitter(printUnit, submitter)).collect(Collectors.joining(" / "));
            }
            order = data;
        }
        return order.getSubmitter();
    }

    private static String formatSubmitter(boolean printUnit, String submitter2) {
        // A submitter not found in the directory falls back to its raw string. For example, with
        // "a" found and "b" not, the joined text is a's destination name, then " / b".
        RouteDestination route = getContext().getDestinations().getDirectory().find(submitter2, DestinationType.USER);
        return route != null
                ? (printUnit ? new Destination(route).format(UnitField.UNIT) : new Destination(route).getName())
                : submitter2;
    }

}
