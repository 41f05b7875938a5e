package jalrotor.marketvalue;

/** A column of the market value table that follows the table's rows: told after they are laid out. */
interface PortfolioObserver {

    void modelUpdated(PortfolioTableModel model, int noRows);
}
