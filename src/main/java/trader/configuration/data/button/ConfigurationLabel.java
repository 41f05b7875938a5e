/*
 * A label whose setFont ignores its argument and always shows the current ButtonPanelFooter font,
 * derived by ComponentUtils.deriveFont with 3.
 */
package trader.configuration.data.button;

import java.awt.Font;

import javax.swing.JLabel;

import trader.common.ComponentUtils;

final class ConfigurationLabel extends JLabel {

    ConfigurationLabel(String labelText) {
        super(labelText);
    }

    @Override
    public final void setFont(Font font) {
        super.setFont(ComponentUtils.deriveFont(
                ButtonPanelFooter.current().font(), 3));
    }

}
