package feature.rss.topnews;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks again for the sentiments of the news whose links were not known yet.
 */
class RequeueSentimentsTask implements Runnable {

    final TopNewsSentimentListener listener;
    final List<String> newsIds;

    RequeueSentimentsTask(TopNewsSentimentListener listener, List<String> newsIds) {
        this.listener = listener;
        this.newsIds = new ArrayList<>(newsIds);
    }

    @Override
    public void run() {
        AuthCallback request = listener.owner;
        TopNewsModel.accessRequestNews(request.model, newsIds, request.count);
    }
}
