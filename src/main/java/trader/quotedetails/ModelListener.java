/*
 * Routes each model event from the owner's state to the private handler of the QuoteDetailsModel
 * it was built with.
 */
package trader.quotedetails;

class ModelListener implements ModelEventHandler {

    final QuoteDetailsModel model;

    ModelListener(QuoteDetailsModel model) {
        this.model = model;
    }

    @Override
    public void onModelEvent(ModelEvent event) {
        QuoteDetailsModel.onModelEvent(model, event);
    }
}
