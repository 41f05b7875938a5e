package feature.ui;

import javax.swing.JComponent;

/** Makes the panel tooltips tables show over their rows: a tip text anchored at the owner. */
public final class TooltipPanelFactory {

    private TooltipPanelFactory() {
    }

    /**
     * A tooltip with the text, anchored at the owner, whose own tips it blocks while shown; with
     * keepOpen it stays until the user closes it.
     */
    public static ESGDisplayConfig create(JComponent owner, String text, boolean keepOpen) {
        ESGDisplayConfig tooltip = new DefaultESGDisplayConfig(owner, ESGDisplayConfig.DEFAULT_POLICY, keepOpen, owner);
        tooltip.setTipText(text);
        return tooltip;
    }
}
