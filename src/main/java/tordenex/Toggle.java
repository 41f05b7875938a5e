package tordenex;

/**
 * Redraws the basket table once a row took over a fixed quantity from its order, so the
 * quantity cells show the row's value.
 */
class Toggle
implements Runnable {
    final BasketLayout layout;

    Toggle(BasketLayout basketLayout) {
        this.layout = basketLayout;
    }

    @Override
    public void run() {
        this.layout.fireTableDataChanged();
    }
}
