/*
 * Declares an empty package-private class with no fields or methods.
 */
package portfolio.model;

class PortfolioPlaceholder {

}
