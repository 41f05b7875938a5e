/*
 * Produces the open-interest text for the underlying of a row's contract, or null whenever a step
 * along the way lacks data. The column passed in supplies the field id that picks the volume
 * format.
 */
package jcolumn.quotedetails;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.VolumeFormatType;
import jclient.VolumeFormatter;

import jcolumn.Column;
import jcolumn.QuoteDetailsColumnBase;
import jcolumn.TickerColumn;

class UnderlyingOpenInterestDetail
extends QuoteDetailsColumnBase {
    final UnderlyingOpenInterestColumn column;

    UnderlyingOpenInterestDetail(UnderlyingOpenInterestColumn column) {
        this.column = column;
    }

    @Override
    protected String formatValue(OrderRow row, VolumeFormatType format) {
        String[] headers = AbstractQuoteDetailsColumn.getHeaders();
        Contract2 contract = row.getContract();
        boolean check = Column.isSpecialRecord(row);
        Contract2 underlying;
        resolve: {
            if (headers == null) {
                // Only rows that Column.isSpecialRecord accepts get a value; all other rows show
                // nothing.
                if (!check) {
                    return null;
                }
                underlying = contract;
                if (headers != null) {
                    break resolve;
                }
                // The row's own contract must be valid before its underlying is read from it.
                check = Contract2.isInvalid(underlying);
            }
            if (check) {
                return null;
            }
            underlying = contract.getUnderlying();
        }
        if (headers == null) {
            // An undefined underlying, and further on an undefined instrument state, also end with
            // null instead of reaching the later calls.
            if (Contract2.isUndefined(underlying)) {
                return null;
            }
        }
        // The state is looked up with the keep-alive preference for this row.
        InstrumentState state = underlying.getStates().getState(TickerColumn.getKeepAlivePreference((Object) row));
        if (headers == null) {
            if (InstrumentState.isUndefined(state)) {
                return null;
            }
        }
        // Formatted with the volume format chosen for the column's field id; no text until the
        // open interest arrives.
        int interest = state.getOpenInterest();
        return interest == Integer.MAX_VALUE ? null
                : VolumeFormatter.DEFAULT.format(interest, getFormat(Integer.valueOf(this.column.getFieldId()), row));
    }
}
