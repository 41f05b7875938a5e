package feature.selector;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

/**
 * Decides which columns of a table may be shown. A column can be hidden outright, or tied to a
 * selector kind so that it is accepted only while the selector has that kind enabled. Columns
 * that are neither are always accepted.
 */
public class ColumnFilter {
    private final Map<Integer, SelectorKind> requirements = new ConcurrentHashMap<>();
    private final Set<Integer> hidden = ConcurrentHashMap.newKeySet();

    /** Accepts the column only while the selector has the given kind enabled. */
    public void require(int column, SelectorKind kind) {
        if (kind == null) {
            requirements.remove(column);
        } else {
            requirements.put(column, kind);
        }
    }

    /** Hides or shows the column regardless of the selector. */
    public void setHidden(int column, boolean hide) {
        if (hide) {
            hidden.add(column);
        } else {
            hidden.remove(column);
        }
    }

    /**
     * True when the column may be shown: it is not hidden and, when tied to a kind, the selector
     * (if any) has that kind enabled.
     */
    public boolean accepts(NodeSelector source, int column) {
        if (hidden.contains(column)) {
            return false;
        }
        SelectorKind kind = requirements.get(column);
        return kind == null || source == null || source.isEnabled(kind);
    }

    /** The client whose services subclasses consult. */
    protected ClientContext controller() {
        return ClientContext.instance();
    }
}
