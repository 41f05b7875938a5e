/*
 * Receives top news service replies for one model and drops any reply whose context differs from
 * the model's current one, so late replies for a former context are ignored. A matching response
 * is stored in the model's shared reference and announced as CONTENT_RECEIVED. Its item ids are
 * then passed to requestNews with a count of five.
 */
package feature.rss.topnews;

import feature.rss.topnews.data.NewsItem;

import java.util.stream.Collectors;

class ResponseHandler implements TopNewsResponseListener {

    final TopNewsModel model;

    ResponseHandler(TopNewsModel model) {
        this.model = model;
    }

    @Override
    public void onResponse(TopNewsResponse response) {
        TopNewsContext context = TopNewsModel.accessContext(model);
        if (context == null || !context.equals(response.getContext())) {
            return;
        }
        TopNewsModel.accessResponse(model).set(response);
        model.fireEvent(TopNewsModelEvent.Type.CONTENT_RECEIVED);
        TopNewsModel.accessRequestNews(model,
                response.getItems().stream().map(ResponseHandler::getId).collect(Collectors.toList()), 5);
    }

    @Override
    public void onError(TopNewsSource context, String message) {
        TopNewsContext current = TopNewsModel.accessContext(model);
        // Errors pass the same context check, including the drop when no context is set, before
        // their message reaches listeners.
        if (current == null || !current.equals(context)) {
            return;
        }
        model.dispatchEvent(TopNewsModelEvent.Type.ERROR_RECEIVED, message);
    }

    private static String getId(NewsItem item) {
        return item.getId();
    }

    /** Replies are wanted while the model's window is active. */
    @Override
    public boolean isActive() {
        return model.isActive();
    }
}
