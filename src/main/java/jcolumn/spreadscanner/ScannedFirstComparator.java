package jcolumn.spreadscanner;

import java.util.Comparator;

import feature.spreadscanner.RendererShapeSelector;

/**
 * Sorts the rows of a spread scanner column: scanned spreads by the column's comparator, and any
 * other row (such as a summary row) after them.
 */
class ScannedFirstComparator implements Comparator<Object> {
    private final Comparator<RendererShapeSelector> delegate;

    ScannedFirstComparator(Comparator<RendererShapeSelector> delegate) {
        this.delegate = delegate;
    }

    @Override
    public int compare(Object a, Object b) {
        boolean aScanned = a instanceof RendererShapeSelector;
        boolean bScanned = b instanceof RendererShapeSelector;
        if (aScanned && bScanned) {
            return delegate.compare((RendererShapeSelector) a, (RendererShapeSelector) b);
        }
        return aScanned == bScanned ? 0 : aScanned ? -1 : 1;
    }
}
