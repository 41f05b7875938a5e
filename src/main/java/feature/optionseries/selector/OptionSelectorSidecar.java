package feature.optionseries.selector;

import feature.font.FontRegistry;
import feature.spreadbuilder.ui.SpreadBuilderSidecarSide;

import trader.tab.ActivatableContainer;

import veldaren.sidecar.SidecarDialog;

/**
 * The sidecar beside an option series window in which the user picks the series the window shows.
 */
public class OptionSelectorSidecar extends SidecarDialog {
    private static final long serialVersionUID = 1L;

    /** The narrowest the selector is laid out, before font scaling. */
    private static final int MIN_WIDTH = 220;

    public OptionSelectorSidecar(ActivatableContainer parent) {
        super(parent, SpreadBuilderSidecarSide.create(parent));
    }

    /** The narrowest width the selector may get, scaled to the sidecar font. */
    public static int getMinimumWidth() {
        return FontRegistry.scaleWidth(MIN_WIDTH, SIDECAR_FONT);
    }

    /** Closes the selector, as when its window loses focus while docked. */
    public void onCloseWindow() {
        closeSidecar();
    }
}
