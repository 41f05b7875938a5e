package sollerex;

/**
 * Marker type of the package's internal constructors: it only tells them apart from public ones
 * of the same arguments, and callers pass null for it. It has no instances.
 */
final class PortfolioObserver {

	private PortfolioObserver() {
	}
}
