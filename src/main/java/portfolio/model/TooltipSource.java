package portfolio.model;

import jclient.page.PageLookup;
import jclient.page.PositionRow;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

/**
 * The rows of a positions table that shows tooltips, with the lookup that says how their tooltips
 * are shown; without a lookup the table shows plain tooltips.
 */
class TooltipSource extends CellContext<PositionRow> {
    private final PageLookup lookup;

    TooltipSource(ColumnLayout2 columns, PageLookup lookup) {
        super(columns);
        this.lookup = lookup;
    }

    /** How the rows' tooltips are shown; null for plain tooltips. */
    PageLookup getLookup() {
        return lookup;
    }
}
