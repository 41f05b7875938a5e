/*
 * A button with a fixed empty-border padding that is halved top and bottom (padding 10 gives 5
 * vertically and 10 sideways). Its font is always derived from the footer font with -2,
 * setMaximumSize is ignored, and its enabled state is read from its ButtonEnabledSource.
 */
package trader.configuration.data.button;

import feature.configure.ButtonEnabledSource;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

import trader.common.ComponentUtils;

final class PaddedButton extends JButton {

    final int padding;
    final ButtonEnabledSource enabler;

    PaddedButton(String text, int padding, ButtonEnabledSource enabler) {
        super(text);
        this.padding = padding;
        this.enabler = enabler;
        // Re-runs setBorder now that padding is assigned, since any call made during super(text)
        // saw padding 0.
        setBorder(null);
    }

    @Override
    public final void setMaximumSize(Dimension preferredSize) {
    }

    @Override
    public final void setBorder(Border border) {
        super.setBorder(BorderFactory.createEmptyBorder(padding / 2, padding, padding / 2, padding));
    }

    @Override
    public final void setFont(Font font) {
        super.setFont(ComponentUtils.deriveFont(
                ButtonPanelFooter.current().font(), -2));
    }

    @Override
    public final boolean isEnabled() {
        return enabler.isEnabled();
    }
}
