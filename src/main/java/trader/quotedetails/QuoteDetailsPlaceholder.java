/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package trader.quotedetails;

class QuoteDetailsPlaceholder {
}
