package com.ib.chart;

/**
 * Parameter type that marks a constructor as the package's way into a private one; callers pass
 * null.
 */
final class AccessMarker {
	private AccessMarker() {
	}
}
