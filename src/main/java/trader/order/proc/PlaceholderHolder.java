/*
 * Empty package-private class with no fields or methods.
 */
package trader.order.proc;

class PlaceholderHolder {}
