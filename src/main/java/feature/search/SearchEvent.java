package feature.search;

import java.awt.AWTEvent;
import java.util.EventObject;

/** Why a search result is being selected: the results view it came from and the user's event. */
public class SearchEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final transient AWTEvent cause;

    public SearchEvent(Object source, AWTEvent cause) {
        super(source);
        this.cause = cause;
    }

    /** The mouse or key event that picked the result, or null. */
    public AWTEvent getCause() {
        return cause;
    }
}
