package feature.search;

/** A search result that its source can open. */
public interface ResultItem {
}
