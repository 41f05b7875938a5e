/*
 * List cell renderer that keeps the separator renderer's styling but shows the display name of an
 * OrderSolicitedEnum value as its text.
 */
package feature.configure.order;

import java.awt.Component;

import javax.swing.JList;

import belvalio.OrderSolicitedEnum;

import veldaren.SeparatorCellRenderer;

class SolicitedEnumRenderer extends SeparatorCellRenderer {
    SolicitedEnumRenderer() {}
    @Override
    public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus);
        // Each value must be a non-null OrderSolicitedEnum, or this line throws.
        setText( ((OrderSolicitedEnum)value).getDisplayName());
        return this;
    }
}
