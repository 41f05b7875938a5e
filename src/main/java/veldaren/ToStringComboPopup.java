/*
 * Check-box popup with a 10-pixel minimum margin whose row text at font scale 0 exists only for
 * OrderType items and otherwise is the item's toString.
 */
package veldaren;

import syvivio.OrderType;

public class ToStringComboPopup extends CheckBoxComboPopup {
    public ToStringComboPopup(
	    final BaseComboBox aBox) {
	super(aBox,10);
    }
    @Override
    protected String getItemText(final int index)
    {
        final int scale=ModernDialog.getFontScale();
        if (scale==0 && !(this.comboBox.getModel().getElementAt( index ) instanceof OrderType))
        {
            return null;
        }
            return this.comboBox.getModel().getElementAt( index ).toString();
    }
}
