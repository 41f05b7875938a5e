package feature.exitstrategy.order;

/**
 * The exit strategy view that lays out the orders of a strategy: it owns the bracket borders
 * drawn around attached orders and the traversal of their entry panels.
 */
interface PricingLoader {
}
