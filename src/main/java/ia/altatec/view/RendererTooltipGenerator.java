package ia.altatec.view;

import com.ib.jolt.gui.components.cspanel.TitleLabel;

/**
 * The title of the option view's series selector, explaining the selector in its tooltip.
 */
class RendererTooltipGenerator extends TitleLabel {
    private static final long serialVersionUID = 1L;

    RendererTooltipGenerator(String tooltipText, String title) {
        super(title);
        setToolTipText(tooltipText);
    }
}
