package feature.ui;

import javax.swing.JComponent;

/** Makes the page tooltips of tables: rich tooltips named after the page they belong to. */
public final class PageTooltips {

    private PageTooltips() {
    }

    /** A tooltip anchored at the component for the page with the id. */
    public static ESGDisplayConfig create(JComponent anchor, String pageId) {
        ESGDisplayConfig tooltip = ESGDisplayConfig.create(anchor);
        tooltip.setName(pageId);
        tooltip.setComponent(anchor);
        return tooltip;
    }
}
