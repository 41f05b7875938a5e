package jcolumn.spreadscanner;

import java.util.Comparator;

import feature.spreadscanner.RendererShapeSelector;

/**
 * Orders scanned spreads by the figure their column shows, smallest first. Double.MAX_VALUE, the
 * "no value" marker, sorts after every known figure.
 */
class SpreadValueComparator implements Comparator<RendererShapeSelector> {
    final AbstractSpreadScannerColumn column;

    SpreadValueComparator(AbstractSpreadScannerColumn column) {
        this.column = column;
    }

    @Override
    public int compare(RendererShapeSelector a, RendererShapeSelector b) {
        return Double.compare(column.getNumericValue(a), column.getNumericValue(b));
    }
}
