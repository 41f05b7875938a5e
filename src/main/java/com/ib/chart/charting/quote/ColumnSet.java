/*
 * Groups column ids with a renderer for each id so that a multi-column renderer can draw them as
 * one cell. The first call to getColumnIds caches the id array, and registerSet makes that call.
 * From then on addRenderer refuses new ids, so all ids must be added before the set is registered.
 */
package com.ib.chart.charting.quote;

import java.util.HashMap;
import java.util.Map;

import jcolumn.Columns;

import jutils.Book;
import jutils.StringUtils;

class ColumnSet {
    private final Book columnKeys;
    private final Map<Integer, QuoteColumnRenderer> renderers;
    /**
     * A non-null value means the set is frozen; addRenderer checks this before accepting more ids.
     */
    private transient int[] cachedColumnIds;

    protected int[] getColumnIds() {
        if (this.cachedColumnIds == null) {
            this.cachedColumnIds = this.columnKeys.toArray();
        }

        return this.cachedColumnIds;
    }

    /**
     * With the primary flag clear, this is true only when every id of the set is found in columns.
     * For example, a set {4,3} against columns holding only 4 finds 1 of 2 and gives false. With
     * the flag set, it returns whether the found count is odd.
     */
    protected boolean matches(Columns columns) {
        int masterSwitch = QuoteZone.getPrimaryFlag();
        if (masterSwitch == 0) {
            if (columns == null) {
                return false;
            }
        }

        int found = columns.collectIds(this.columnKeys).size();
        if (masterSwitch != 0) {
            return (found & 1) != 0;
        }

        if (found == this.columnKeys.size()) {
            return true;
        }

        return false;
    }

    protected void addRenderer(int id, QuoteColumnRenderer renderer) {
        if (this.cachedColumnIds != null) {
            StringUtils.reportError("This set was already added to the renderer, cannot add more columns");
        } else {
            this.columnKeys.add(id);
            this.renderers.put(id, renderer);
        }
    }

    /**
     * With the primary flag clear, an id without its own renderer falls back to
     * QuoteZoneSource.DEFAULT_RENDERER.
     */
    protected QuoteColumnRenderer getRenderer(int id) {
        QuoteColumnRenderer r = this.renderers.get(id);
        int masterSwitch = QuoteZone.getPrimaryFlag();
        if (masterSwitch == 0) {
            if (r == null) {
                r = QuoteZoneSource.DEFAULT_RENDERER;
            }
        }

        return r;
    }

    ColumnSet() {
        this.columnKeys = new Book();
        this.renderers = new HashMap<>();
    }
}
