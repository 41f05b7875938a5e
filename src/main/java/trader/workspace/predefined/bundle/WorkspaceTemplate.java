package trader.workspace.predefined.bundle;

import trader.common.ContextKey;
import trader.common.tag.Tag;

/** A predefined workspace the user can open: its title and icon. */
public class WorkspaceTemplate {

    private final Tag title;
    private final ContextKey contextKey;

    public WorkspaceTemplate(Tag title, ContextKey contextKey) {
        this.title = title;
        this.contextKey = contextKey;
    }

    public Tag getTitle() {
        return title;
    }

    /** The key of the template's icon; null for none. */
    public ContextKey getContextKey() {
        return contextKey;
    }
}
