/*
 * Routes each model event from the owner's state to the private handler of the QuoteDetailsLayout
 * it was built with.
 */
package trader.quotedetails;

class ModelEventListener implements ModelEventHandler {

    final QuoteDetailsLayout layout;

    ModelEventListener(QuoteDetailsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onModelEvent(ModelEvent event) {
        QuoteDetailsLayout.onModelEvent(layout, event);
    }
}
