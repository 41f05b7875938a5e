package jalrotor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import feature.clearing.AllocationMatcher;

/**
 * The allocation marks of the accounts the selector lists: for an account key, the allocation the
 * clearing setup attached to it. The selector's popup opens the clearing panel when such a mark is
 * clicked.
 */
public class AccountClearing {

    private final Map<Object, AllocationMatcher> marks = new ConcurrentHashMap<>();

    /** The marks by account key; a key without a mark is absent. */
    public Map<Object, AllocationMatcher> allocations() {
        return marks;
    }

    /** Attaches the mark to the account key; a null mark removes the key's mark. */
    public void setMark(Object accountKey, AllocationMatcher mark) {
        if (accountKey == null) {
            return;
        }
        if (mark == null) {
            marks.remove(accountKey);
        } else {
            marks.put(accountKey, mark);
        }
    }

    /** Drops every mark, e.g. when the clearing setup is reloaded. */
    public void clear() {
        marks.clear();
    }
}
