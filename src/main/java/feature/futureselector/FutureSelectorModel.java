package feature.futureselector;

import veldaren.sidecar.SidecarCloseButtonUI;

/**
 * The look of the selector's close button at the end of its title row: the sidecar close button
 * drawn in the selector's accent colour.
 */
class FutureSelectorModel extends SidecarCloseButtonUI {

    @Override
    public void installDefaults(javax.swing.AbstractButton button) {
        super.installDefaults(button);
        button.setForeground(ColorScheme.ACCENT);
    }
}
