package feature.search.web;

/** The query builder the web search service keeps, one per service. */
final class QueryBuilder {
}
