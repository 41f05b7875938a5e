package jutils;

/**
 * A parsed answer of the server to a request, as request listeners receive it; each listener
 * reads it as the answer type it asked for.
 */
public interface FilteredPortfolioModel {
}
