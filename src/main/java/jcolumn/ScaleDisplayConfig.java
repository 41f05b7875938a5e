package jcolumn;

import javax.swing.JComponent;
import javax.swing.JTextPane;

import feature.ui.ESGDisplayConfig;
import feature.ui.TooltipPolicy;

/**
 * The tooltip of a scale progress cell: the shared tooltip for an anchor and its targets whose
 * order links go to the scale display handler.
 */
class ScaleDisplayConfig extends ESGDisplayConfig {

    private static final long serialVersionUID = 1L;

    private final transient ScaleDisplayHandler handler;

    ScaleDisplayConfig(JComponent anchor, TooltipPolicy policy, JComponent[] targets, ScaleDisplayHandler handler) {
        super(anchor, policy, targets);
        this.handler = handler;
        JTextPane pane = getTextPane();
        if (pane != null && handler != null) {
            pane.addHyperlinkListener(handler);
        }
    }

    /** The handler the tooltip's order links go to. */
    ScaleDisplayHandler getHandler() {
        return handler;
    }
}
