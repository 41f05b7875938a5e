/*
 * Check-box base for order fields. The check box is its own label, and the field component is an
 * empty JPanel; it has no tags and validation always passes.
 */
package feature.configure.order;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ji18n.Language;

import trader.common.tag.Tag;

abstract class OrderCheckBoxField extends JCheckBox implements OrderField {
    private final JPanel panel;

    @Override
    public Tag tag() {
        return null;
    }

    @Override
    public Tag tipTag() {
        return null;
    }

    @Override
    public JComponent fieldComponent() {
        return this.panel;
    }

    @Override
    public JComponent fieldLabel() {
        return this;
    }

    @Override
    public void setEnabled( boolean enabled) {
        super.setEnabled( enabled);
    }

    @Override
    public boolean validateField() {
        return true;
    }

    public boolean acceptsInput() {
        return true;
    }

    public OrderCheckBoxField( Tag label, String tooltip) {
        // A null label gives an empty caption.
        super( label != null ? label.text() : "");
        this.panel = new JPanel();
        // The tooltip goes through Language.translate before it is set.
        setToolTipText( Language.translate( tooltip));
    }
}
