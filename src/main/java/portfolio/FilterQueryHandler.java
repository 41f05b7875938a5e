package portfolio;

import javax.swing.JTextField;

import trader.common.qfilter.QuickFilterPanel;

/**
 * The quick filter of a portfolio selector: a filter field with its hint that searches as the
 * user types, so the selector's list follows each key.
 */
class FilterQueryHandler extends QuickFilterPanel {
    private static final long serialVersionUID = 1L;

    final PortfolioSelectorPanel owner;

    FilterQueryHandler(PortfolioSelectorPanel owner, JTextField field, String hint) {
        super(field, hint);
        this.owner = owner;
        setSearchOnChange(true);
        setSelectAllOnFocus(true);
    }
}
