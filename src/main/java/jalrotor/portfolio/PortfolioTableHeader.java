package jalrotor.portfolio;

import jtable.basic.CustomTableHeader;

/** Header of the portfolio table, drawn in the table's font. */
class PortfolioTableHeader extends CustomTableHeader {
    final PortfolioTable table;

    PortfolioTableHeader(PortfolioTable table) {
        super(table.getColumnModel());
        this.table = table;
        setUI(new PortfolioTableHeaderUi(this));
    }

    @Override
    public void updateUI() {
        // The portfolio look is kept once the table is set.
        if (table != null) {
            setUI(new PortfolioTableHeaderUi(this));
        } else {
            super.updateUI();
        }
    }
}
