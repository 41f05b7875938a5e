package feature.rss.topnews;

import jconnection.service.ServiceName;

/**
 * The owner of the top news request cache: it sends a source's request to the news service and
 * refreshes a request when a news service changes.
 */
interface MarketplaceReimportCallback {

  /**
   * Brings the request up to date after a change of the given news service.
   *
   * @param request the cached request
   * @param force whether the request is sent again even when it already holds a response
   * @param service the news service that changed
   */
  void update(TopNewsRequest request, boolean force, ServiceName service);

  /** Sends the request for the source to the news service. */
  void send(TopNewsSource source, TopNewsRequest request);

  /** Has the owner send the request for the source, as after a reconnect. */
  static void submit(MarketplaceReimportCallback owner, TopNewsSource source, TopNewsRequest request) {
    owner.send(source, request);
  }
}
