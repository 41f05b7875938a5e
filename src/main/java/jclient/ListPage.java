package jclient;

/**
 * Marks a page that is a list of contracts (a watchlist) rather than a page of orders or
 * positions; the watchlist registry treats the front page differently when it is one.
 */
public interface ListPage {
}
