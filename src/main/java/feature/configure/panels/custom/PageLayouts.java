package feature.configure.panels.custom;

import jclient.BlotterComponent;
import jclient.ClientContext;

import jcolumn.Layout;
import jcolumn.LayoutList;

/**
 * Applies the user's saved layouts to pages.
 */
public final class PageLayouts {

    private PageLayouts() {
    }

    /**
     * Shows the page in a copy of the saved layout with the name; nothing happens when there is no
     * page or no such layout.
     */
    public static void apply(BlotterComponent page, String template) {
        if (page == null || template == null) {
            return;
        }
        LayoutList saved = ClientContext.getInstance().getLayouts();
        Layout layout = saved == null ? null : saved.getByName(template);
        if (layout == null) {
            return;
        }
        page.setLayout(layout.copy());
    }
}
