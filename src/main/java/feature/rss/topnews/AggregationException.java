package feature.rss.topnews;

/**
 * Hears the response to a top news request.
 */
interface AggregationException {

  void onResponse(TopNewsResponse response);

  void onError(TopNewsSource source, String message);

  boolean isActive();
}
