package trader.order.entry;

/**
 * A form part that owns an order size spinner; the spinner keeps it as its owner.
 */
interface SizeOwner {
}
