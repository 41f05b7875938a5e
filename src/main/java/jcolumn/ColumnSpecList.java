/*
 * Holds column specs in insertion order, with iteration, lookup by index, and a check of every
 * spec against a ColumnFilter.
 */
package jcolumn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import jclient.ClientContext;
import jfix.ColumnFilter;

public class ColumnSpecList implements Iterable<ColumnSpec> {
    private final ArrayList<ColumnSpec> items = new ArrayList<>();

    public int count() {
        return this.items.size();
    }

    public ColumnSpecList() {
    }

    /**
     * A call with exactly one argument picks this constructor over the varargs one.
     */
    public ColumnSpecList(ColumnSpec singlton) {
        this.items.add(singlton);
    }

    /**
     * Copies the array as given, so duplicates are kept here; only add skips them.
     */
    public ColumnSpecList(ColumnSpec... list) {
        this.items.addAll(Arrays.asList(list));
    }

    public void add(ColumnSpec spec) {
        // contains compares with equals in a linear scan, so add costs O(n).
        if (!this.items.contains(spec)) {
            this.items.add(spec);
        }
    }

    public ColumnSpec get(int i) {
        return this.items.get(i);
    }

    public boolean remove(ColumnSpec spec) {
        return this.items.remove(spec);
    }

    public void onUpdate(ClientContext context) {
    }

    @Override
    public Iterator<ColumnSpec> iterator() {
        return this.items.iterator();
    }

    public boolean contains(ColumnSpec spec) {
        return this.items.contains(spec);
    }

    /**
     * Outside release mode, every spec must match and an empty list gives true; in release mode
     * the first spec's result decides at once.
     */
    public boolean matchesAll(ColumnFilter filter) {
        boolean releaseMode = Column.isReleaseMode();
        for (ColumnSpec each : this.items) {
            boolean matches = each.matches(filter);
            if (releaseMode) {
                return matches;
            }
            if (!matches) {
                return false;
            }
        }
        return true;
    }
}
