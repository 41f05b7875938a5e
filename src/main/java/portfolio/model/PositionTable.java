package portfolio.model;

import java.util.Collection;

import jclient.page.PageLookup;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

/**
 * The table of the positions a model transfer moves, one row per position transfer. It keeps the
 * page linked from the contract tooltip last shown, so a click on the link can open it.
 */
class PositionTable extends CellContext<PositionTransfer> {

    private volatile PageLookup tooltipContext;

    PositionTable(ColumnLayout2 columns, Collection<PositionTransfer> transfers) {
        super(columns, transfers);
    }

    /** The page linked from the contract tooltip last shown; null when none was shown. */
    PageLookup getTooltipContext() {
        return tooltipContext;
    }

    void setTooltipContext(PageLookup context) {
        this.tooltipContext = context;
    }
}
