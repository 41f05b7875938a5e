package jclient.prodchooser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jsecdef.DerivativeCacheEntry;

/**
 * The products a source offers, as the product chooser found them: one security definition entry
 * per product, in the order they came.
 */
public final class ProdChooserResult {

    /** No products. */
    public static final ProdChooserResult EMPTY = new ProdChooserResult( Collections.<DerivativeCacheEntry>emptyList());

    private final List<DerivativeCacheEntry> entries;

    public ProdChooserResult( Collection<DerivativeCacheEntry> entries) {
        this.entries = Collections.unmodifiableList( new ArrayList<>( entries));
    }

    /** The products; the result cannot be changed through the iterator. */
    public Iterator<DerivativeCacheEntry> entries() {
        return entries.iterator();
    }

    public List<DerivativeCacheEntry> asList() {
        return entries;
    }

    public int size() {
        return entries.size();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    @Override
    public String toString() {
        return "ProdChooserResult[" + entries.size() + " products]";
    }
}
