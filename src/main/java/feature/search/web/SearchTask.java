/*
 * Runnable that carries one search request and its listener to a pool thread, where run passes
 * them to WebSearchService.runSearch on the given service.
 */
package feature.search.web;

import feature.search.UserSearch;
import feature.search.SearchResultListener;

class SearchTask implements Runnable
{
    final UserSearch request;
    final SearchResultListener listener;
    final WebSearchService service;

    SearchTask(WebSearchService service, UserSearch request, SearchResultListener listener)
    { 
        this.service = service;
        this.request = request; 
        this.listener = listener; 
    }

    @Override
    public void run() 
    { 
        WebSearchService.runSearch(service, request, listener);
    }
}
