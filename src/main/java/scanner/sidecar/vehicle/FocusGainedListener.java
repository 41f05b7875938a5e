/*
 * When a filter panel gains focus, the listener passes that panel to the model's DefinitionSource
 * through focusPanel. It does nothing when the model has no source.
 */
package scanner.sidecar.vehicle;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import jutils.StringUtils;

class FocusGainedListener extends FocusAdapter {
    final AbstractFilterPanel target;

    FocusGainedListener(AbstractFilterPanel target) {
        this.target = target;
    }

    @Override
    public void focusGained(FocusEvent event) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        DefinitionSource source = this.target.getModel().getSource();
        if(flags == null) {
            if(source == null) {
                return;
            }

            source = this.target.getModel().getSource();
        }

        source.focusPanel(this.target);
    }
}
