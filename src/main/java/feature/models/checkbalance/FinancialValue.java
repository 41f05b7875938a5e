package feature.models.checkbalance;

/** Lays out the view again once new rows are in its table, so the table takes their height. */
class FinancialValue implements Runnable {

    final ModelBalanceContentView view;

    FinancialValue(ModelBalanceContentView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ModelBalanceContentView.getTable(view).revalidate();
        view.revalidate();
        view.repaint();
    }
}
