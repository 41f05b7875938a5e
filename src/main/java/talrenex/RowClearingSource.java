package talrenex;

import feature.clearing.ClearingSource;

import norrivio.attribs.Clearing;
import norrivio.attribs.ClearingAttrib;

/**
 * The clearing of a portfolio row, read from the row's lead data row: known once the data row's
 * clearing is resolved or when it needs none.
 */
class RowClearingSource implements ClearingSource {
    private final PortfolioRow row;

    RowClearingSource(PortfolioRow row) {
        this.row = row;
    }

    @Override
    public State getState() {
        DataRow item = PortfolioRow.getItemOf(row);
        if (item == null)
            return State.ACTIVE;
        Clearing clearing = item.getClearing();
        return clearing == ClearingAttrib.NONE || clearing.isResolved() ? State.ACTIVE : State.PENDING;
    }

    @Override
    public String getText(DataRow item) {
        if (item == null)
            return null;
        Clearing clearing = item.getClearing();
        if (clearing == ClearingAttrib.NONE || !clearing.isResolved())
            return null;
        return clearing.firmOrIntention();
    }
}
