package veldaren.plaf;

/**
 * Told after the look and feel changed, so a component can restyle itself.
 */
@FunctionalInterface
public interface PlafListener {

	void onPlafChanged();
}
