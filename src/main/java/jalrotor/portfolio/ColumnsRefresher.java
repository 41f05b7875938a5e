package jalrotor.portfolio;

/** Redraws the portfolio table and its header after its columns changed. */
class ColumnsRefresher implements Runnable {
    private final PortfolioTable table;

    ColumnsRefresher(PortfolioTable table) {
        this.table = table;
    }

    @Override
    public void run() {
        table.getTableHeader().revalidate();
        table.getTableHeader().repaint();
        table.revalidate();
        table.repaint();
    }
}
