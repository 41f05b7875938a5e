package feature.analystaction.data;

import feature.analystaction.AnalystActionListener;

/**
 * Hears the answer to the model's content request: loaded content goes to the model, the message
 * of a failed or stopped request to the model's listeners.
 */
class ContentRequestListener implements AnalystActionListener {
    final AnalystActionModel model;

    ContentRequestListener(AnalystActionModel model) {
        this.model = model;
    }

    @Override
    public void onContent(PricingLoader content) {
        AnalystActionModel.applyContent(model, content);
    }

    @Override
    public void onMessage(String message) {
        model.fireEventWithMessage(AnalystActionModelEvent.Type.NAV_CONTEXT_CHANGED, message);
    }
}
