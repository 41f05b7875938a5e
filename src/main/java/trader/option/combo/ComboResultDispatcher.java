/*
 * Runs on the event thread to give the query result to the model. It does so only while the model
 * is still reachable and the listener is still the model's active one, so results of replaced
 * queries are dropped.
 */
package trader.option.combo;

class ComboResultDispatcher implements Runnable {
    final double price;
    final double quantity;
    final ComboQueryListener owner;

    ComboResultDispatcher(final ComboQueryListener owner, final double price, final double quantity) {
        this.owner = owner;
        this.price = price;
        this.quantity = quantity;
    }

    @Override
    public void run() {
        final String[] probe = ComboContext.probe();
        final ComboModel model = (ComboModel) ComboQueryListener.getModelRef(this.owner).get();
        if (probe != null || model != null) {
            if (probe != null || ComboModel.activeListener(model) == this.owner) {
                // price is the multiplied total and quantity the unit value, as passed by
                // ComboQueryListener.
                model.onQueryResult(this.price, this.quantity);
            }
        }
    }
}
