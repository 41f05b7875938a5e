/*
 * Combo-box base for order fields that pairs the combo with an optional OrderEntryLabel as its
 * label; it has no tags and validation always passes.
 */
package feature.configure.order;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import ji18n.Language;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.order.entry.OrderEntryLabel;

abstract class OrderComboBoxField extends JComboBox implements OrderField {
    private final OrderEntryLabel label;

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
        return this;
    }

    @Override
    public JComponent fieldLabel() {
        return this.label;
    }

    @Override
    public void setEnabled( boolean enabled) {
        super.setEnabled( enabled);
    }

    @Override
    public boolean validateField() {
        return true;
    }

    public boolean allowsInput() {
        return true;
    }

    public OrderComboBoxField( Object[] items, String labelText, String tooltip) {
        super( items);
        StringUtils[] flags = FlowFlags.get();
        // A null labelText leaves no label, so fieldLabel then returns null.
        this.label = labelText != null ? new OrderEntryLabel( labelText, this) : null;
        
        setToolTipText( Language.translate( tooltip));
        // The label gets the translated tooltip and ComponentUtils styling only when a label
        // exists and FlowFlags.get() returns null; the combo itself always gets the tooltip.
        if (flags == null && this.label != null) {
            this.label.setToolTipText( Language.translate( tooltip));
            ComponentUtils.styleLabel( this.label);
        }
        
    }
}
