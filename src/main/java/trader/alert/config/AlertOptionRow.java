package trader.alert.config;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import trader.common.tag.Tag;

/**
 * An option row of the alerts page: a label named by its text key, followed by its control.
 */
class AlertOptionRow extends JPanel {
    final AlertsConfigPanel owner;

    AlertOptionRow(AlertsConfigPanel owner, String key, JComponent control) {
        super(new FlowLayout(FlowLayout.LEFT, 5, 0));
        this.owner = owner;
        setOpaque(false);
        JLabel label = new JLabel(new Tag(key).getText());
        label.setLabelFor(control);
        add(label);
        add(control);
    }
}
