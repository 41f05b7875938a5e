package com.ib.support.gui;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The title of a panel: a label in the bold variant of the current font, with some space around
 * it. The font stays bold when the look and feel changes.
 */
public class TitleLabel extends JLabel {

    private static final long serialVersionUID = 1L;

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

    private void applyTitleFont() {
        Font font = getFont();
        if (font != null && !font.isBold()) {
            setFont(font.deriveFont(Font.BOLD));
        }
    }
}
