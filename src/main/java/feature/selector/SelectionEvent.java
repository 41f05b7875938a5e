package feature.selector;

import java.util.Collections;
import java.util.EventObject;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The features, menus or columns whose selection changed, and the selector they changed in.
 */
public class SelectionEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final Set<SelectorKind> kinds;

    public SelectionEvent(Object source, Set<? extends SelectorKind> kinds) {
        super(source);
        this.kinds = Collections.unmodifiableSet(new LinkedHashSet<>(kinds));
    }

    /** The kinds whose selection changed. */
    public Set<SelectorKind> getKinds() {
        return kinds;
    }

    public boolean contains(SelectorKind kind) {
        return kinds.contains(kind);
    }
}
