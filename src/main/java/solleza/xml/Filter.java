package solleza.xml;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The fields a query's answer is limited to. An empty filter lets every field through.
 */
public final class Filter {

    private final Set<String> fields;

    private Filter(Set<String> fields) {
        this.fields = fields;
    }

    /** A filter keeping the given fields, in their order; null or blank names are left out. */
    public static Filter of(Collection<String> fields) {
        Set<String> kept = new LinkedHashSet<>();
        if (fields != null) {
            for (String field : fields) {
                if (field != null && !field.trim().isEmpty()) {
                    kept.add(field.trim());
                }
            }
        }
        return new Filter(Collections.unmodifiableSet(kept));
    }

    /** The fields kept, in the order given. */
    public Set<String> getFields() {
        return fields;
    }

    public boolean isEmpty() {
        return fields.isEmpty();
    }

    /** Whether the answer may carry the field. */
    public boolean accepts(String field) {
        return fields.isEmpty() || fields.contains(field);
    }

    @Override
    public String toString() {
        return String.join(",", fields);
    }
}
