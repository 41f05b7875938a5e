package veldaren;

import java.awt.LayoutManager;

/**
 * The layouts of the toolkit's simple panels.
 */
final class PanelLayouts {

    private PanelLayouts() {
    }

    /** A row layout with the standard gap. */
    static LayoutManager create() {
        return new PanelLayout();
    }
}
