package veldaren.sidecar;

import java.awt.Point;

/**
 * A component that tells sidecars the extent to anchor to, instead of its own bounds.
 */
public interface SizedComponent {

	/** Width (x) and height (y) of the area the sidecar is placed next to. */
	Point getExtent();
}
