package feature.volatilitylab.ui;

import java.awt.Dimension;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The month count spinner of an expiry settings panel. It sits in a horizontal box beside the
 * "next" radio button and keeps its preferred size there instead of taking the row's width.
 */
class RendererRegistry extends JSpinner {

    RendererRegistry(ExpirySettingsPanel owner, SpinnerNumberModel model) {
        super(model);
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
