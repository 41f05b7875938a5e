package feature.rss.topnews;

/**
 * Hears the response to a top news request.
 */
interface TopNewsResponseListener {

  void onResponse(TopNewsResponse response);

  void onError(TopNewsSource source, String message);

  boolean isActive();
}
