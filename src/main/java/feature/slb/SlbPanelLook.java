package feature.slb;

import java.awt.Font;

import feature.font.FontType;

/**
 * The look the SLB panel gives its components: the font of the SLB frame.
 */
class SlbPanelLook {
    final SlbPanel panel;

    SlbPanelLook( SlbPanel panel) {
        this.panel = panel;
    }

    /** The font of the SLB frame; the panel's own font when none is set. */
    Font font() {
        Font font = FontType.SLB_FRAME.font();
        return font != null ? font : panel.getFont();
    }
}
