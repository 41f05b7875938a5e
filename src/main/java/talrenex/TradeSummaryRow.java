package talrenex;

/**
 * The total row listed under a trade's fills: it shows the trade's record as a total and stands
 * for no record of its own.
 */
class TradeSummaryRow extends PortfolioRow {

    TradeSummaryRow(ExecTableModel2 model, PortfolioRow trade, boolean attachOrphan) {
        super(model, trade.getItem(), trade, attachOrphan);
        setShowAsTotal(true);
    }

    @Override
    public boolean isVirtual() {
        return true;
    }
}
