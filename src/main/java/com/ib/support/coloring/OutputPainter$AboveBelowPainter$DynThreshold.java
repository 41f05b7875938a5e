package com.ib.support.coloring;

/**
 * Which value of the primary series a dynamic above/below threshold follows, bar by bar.
 */
public enum OutputPainter$AboveBelowPainter$DynThreshold {
	CLOSE,
	HIGH,
	LOW,
	MEDIAN
}
