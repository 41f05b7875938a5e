/*
 * Renders contract keys as their label text in a font at 90% of the default size, and draws a
 * one-pixel dark gray line along the top of the cell at index 1 to set the first entry apart from
 * the rest.
 */
package com.ib.nia.omed.model.control;

import com.ib.nia.omed.util.ContractKey;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.border.Border;

/**
 * Renders contract keys by their label in a smaller font and draws a separator line above the second entry.
 */
class CurveListCellRenderer extends DefaultListCellRenderer {
    final CurveSelectionModel owner;
    Border matteBorder = BorderFactory.createMatteBorder(1, 0, 0, 0, Color.DARK_GRAY);
    
    CurveListCellRenderer(CurveSelectionModel owner) {
        this.owner = owner;
        Font defaultFont = getFont();
        // The size is scaled, not set, so a 12-point default becomes 10.8 points.
        setFont(defaultFont.deriveFont(defaultFont.getSize() * .9f));
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {

        // Any other value becomes null, which the base renderer shows as an empty cell.
        String text = (value instanceof ContractKey) ? ((ContractKey) value).getLabel() : null;
        super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
        
        // The one renderer component is reused for every cell, so the border must be cleared on
        // the other rows or the line would remain on every row drawn after index 1.
        setBorder( (index == 1) ? matteBorder : null);
        return this;
    }
}
