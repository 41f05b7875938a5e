package tordenex;

/**
 * Runs after the default layout was applied to the basket table: the basket is told its layout
 * changed and the rows are drawn again with the new columns.
 */
class LayoutRefresher
implements Runnable {
    final BasketLayout layout;

    LayoutRefresher(BasketLayout basketLayout) {
        this.layout = basketLayout;
    }

    @Override
    public void run() {
        this.layout.getBasket().layoutChanged();
        this.layout.fireTableDataChanged();
    }
}
