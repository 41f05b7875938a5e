package com.ib.nia.omed.model.control;

import com.ib.nia.omed.ComponentFactory;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.util.ContractKey;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renders strings as centered labels and contract keys by their label.
 */
class LabelListCellRenderer extends DefaultListCellRenderer {
    /**
     * A separate label used only for String values, so strings never show selection or focus
     * highlighting.
     */
    private final JLabel label;
    
    public LabelListCellRenderer() {
        label = new JLabel();
        // The border is applied only when a component factory exists. Otherwise the label keeps
        // its default border.
        ComponentFactory factory = Messages.getInstance().getComponentFactory();
        if(factory != null)
            label.setBorder(factory.getBorder());
        label.setHorizontalAlignment(JLabel.CENTER);
    }
    
    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Object text;
        //If value is a string render it
        if(value instanceof String) {
            // Colors and font are copied from the list on every call, because the one label is
            // shared across lists.
            label.setText((String)value);
            label.setBackground(list.getBackground());
            label.setForeground(list.getForeground());
            label.setFont(list.getFont());
            return label;
        }

        //if not a string null also us cool, just deflect to base class
        if(value == null) {
            text = value;
            return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
        }

        //if not string or null, then should be contractKey, so use label
        text = (value instanceof ContractKey) ? ((ContractKey)value).getLabel() : value;
        return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }
}
