package optionmodel.order;

/**
 * Tag type of the package-private constructor of the index list cache, for the classes of this
 * package; it carries no state.
 */
final class OrderIndexAccess {
	private OrderIndexAccess() {
	}
}
