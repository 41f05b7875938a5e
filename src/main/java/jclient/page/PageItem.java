package jclient.page;

/** Marks what can stand as a row of a page: a contract request, a position, an order. */
public interface PageItem {
}
