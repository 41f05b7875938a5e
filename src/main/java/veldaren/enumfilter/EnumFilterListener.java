package veldaren.enumfilter;

/**
 * Told when the selection of an {@link EnumFilter} changes.
 */
@FunctionalInterface
public interface EnumFilterListener {

	void filterChanged();
}
