package trader.rebalance;

/**
 * Tag type of the package-internal constructors (such as NetLiqMap's); it has no instances,
 * callers pass null.
 */
final class NetLiqMapAccess {
	private NetLiqMapAccess() {
	}
}
