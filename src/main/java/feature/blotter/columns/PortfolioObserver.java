package feature.blotter.columns;

import veldaren.ColumnLabel;

/**
 * The combo the cross ticket column edits with: its choices are the orders of the cross group,
 * each shown in the order's own colour.
 */
class PortfolioObserver extends ColumnLabel<ComboItem> {

    PortfolioObserver() {
        super();
        setRenderer(new ComboListCellRenderer(this));
    }
}
