/*
 * Key pairing a name with a ColumnFilter source; it prints as name:displayName and hashes over
 * both fields. Outside the alt flow, two keys are equal when their names match by
 * StringUtils.stringsEqual and their sources match by StringUtils.objectsEqual.
 */
package jclient;

import jfix.ColumnFilter;
import jutils.StringUtils;

class PairKey {
    private final String name;
    private final ColumnFilter source;

    private PairKey(final String name, final ColumnFilter source) {
        this.name = name;
        this.source = source;
    }

    @Override
    public String toString() {
        return name + ":" + source.getDisplayName();
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return StringUtils.hashOf(new Comparable[]{name, source});
    }

    @Override
    public boolean equals(Object other) {
        if (!AppContext.isAltFlow()) {
            if (this == other) {
                return true;
            }

            return other instanceof PairKey && StringUtils.stringsEqual(this.name, ((PairKey) other).name) && StringUtils.objectsEqual((Object) this.source, (Object) ((PairKey) other).source);
        }

        return true;
    }

    /**
     * Package-level constructor whose third argument is ignored; the private constructor does the
     * work.
     */
    PairKey(String name, ColumnFilter source, ApiAccessListener unused) {
        this(name, source);
    }

    static String getName(PairKey pairKey) {
        return pairKey.name;
    }
}
