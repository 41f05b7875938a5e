package com.ib.support.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The title of a panel: a label in the bold variant of the current font, with some space around
 * it. The font stays bold when the look and feel changes.
 */
public class TitleLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    private Color normalColor;
    private Color hoverColor;
    private boolean hovered;

    public TitleLabel(String text) {
        super(text);
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        applyTitleFont();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        applyTitleFont();
    }

    /** The text colour while the mouse is not over the label. */
    public void applyColor(Color color) {
        normalColor = color;
        setForeground(hovered && hoverColor != null ? hoverColor : color);
    }

    /** The text colour while the mouse is over the label. */
    public void applyHoverColor(Color color) {
        hoverColor = color;
        if (hovered) {
            setForeground(color);
        }
    }

    /** Shows the label as hovered, in its hover colour and underlined, or as normal. */
    public void setHovered(boolean value) {
        if (hovered == value) {
            return;
        }
        hovered = value;
        Color color = value ? hoverColor : normalColor;
        if (color != null) {
            setForeground(color);
        }
        Font font = getFont();
        if (font != null) {
            Map<TextAttribute, Object> attributes = new HashMap<>(font.getAttributes());
            attributes.put(TextAttribute.UNDERLINE, value ? TextAttribute.UNDERLINE_ON : -1);
            setFont(font.deriveFont(attributes));
        }
    }

    private void applyTitleFont() {
        Font font = getFont();
        if (font != null && !font.isBold()) {
            setFont(font.deriveFont(Font.BOLD));
        }
    }
}
