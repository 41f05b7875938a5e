/*
 * A JLabel whose tooltips come from ESGDisplayConfig.createToolTip, passing itself twice.
 */
package feature.ui;

import javax.swing.JLabel;
import javax.swing.JToolTip;

public class TooltipLabel extends JLabel {
    @Override
    public JToolTip createToolTip() {
        return ESGDisplayConfig.createToolTip(this, this);
    }
}
