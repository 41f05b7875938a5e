package scanner.filter;

import java.util.ArrayList;

import mivalia.DontObfuscate;

/**
 * A set of filter references; the filters common to a component are those it lists.
 */
public class FilterComponents extends ArrayList<FilterComponent> implements DontObfuscate {
    private static final long serialVersionUID = 1L;

    public Class<FilterComponent> getElementClass() {
        return FilterComponent.class;
    }
}
