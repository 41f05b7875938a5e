package feature.rss.topnews;

/**
 * Asks again for the sentiments of all news of a request whose sentiment query failed.
 */
class RetrySentimentsTask implements Runnable {

    final TopNewsSentimentListener listener;

    RetrySentimentsTask(TopNewsSentimentListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AuthCallback request = listener.owner;
        TopNewsModel.accessRequestNews(request.model, request.newsIds, request.count);
    }
}
