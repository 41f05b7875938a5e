package jcolumn;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import jfix.ColumnFilter;

/**
 * The security types a column has data for. A column offered for a scan of another type is left
 * out of the scanner's field list.
 */
public final class SupportedTypes {

    /** Every security type. */
    public static final SupportedTypes ALL = new SupportedTypes(EnumSet.allOf(ColumnFilter.class));

    private final Set<ColumnFilter> types;

    private SupportedTypes(Set<ColumnFilter> types) {
        this.types = Collections.unmodifiableSet(types);
    }

    /** The given types only; no types gives a set that supports nothing. */
    public static SupportedTypes of(Collection<ColumnFilter> types) {
        return new SupportedTypes(types == null || types.isEmpty() ? EnumSet.noneOf(ColumnFilter.class) : EnumSet.copyOf(types));
    }

    public static SupportedTypes of(ColumnFilter first, ColumnFilter... rest) {
        return new SupportedTypes(EnumSet.of(first, rest));
    }

    /** Whether the column has data for the type; a null type is supported by no set. */
    public boolean supports(ColumnFilter type) {
        return type != null && types.contains(type);
    }

    public Set<ColumnFilter> getTypes() {
        return types;
    }
}
