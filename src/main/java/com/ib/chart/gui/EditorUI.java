package com.ib.chart.gui;

import feature.font.FontSupport;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Look of a combo-like editor made of a text field and an arrow button: the field takes the
 * highlight color, and both parts follow the editor's font, the button staying as high as the
 * field.
 */
public class EditorUI extends BasicPanelUI {

    private final JComponent editor;
    private final JTextField textField;
    private final JButton arrowButton;
    private Color highlight;

    public EditorUI(JComponent editor, JTextField textField, JButton arrowButton) {
        this.editor = editor;
        this.textField = textField;
        this.arrowButton = arrowButton;
    }

    /** Paints the text field in the color; null returns it to the look and feel's color. */
    public void setHighlight(Color color) {
        highlight = color;
        refreshField();
    }

    public Color getHighlight() {
        return highlight;
    }

    /** Applies the current highlight to the text field and repaints it. */
    public void refreshField() {
        Color background = highlight != null ? highlight : UIManager.getColor("TextField.background");
        if (background != null) {
            textField.setBackground(background);
        }
        textField.repaint();
    }

    /** Gives the field and the button the scaled font and sizes the button to the field's height. */
    public void updateFont(FontSupport fontSupport) {
        Font font = fontSupport.getScaledFont();
        textField.setFont(font);
        arrowButton.setFont(font);
        int height = textField.getPreferredSize().height;
        arrowButton.setPreferredSize(new Dimension(Math.max(height, arrowButton.getMinimumSize().width), height));
        editor.revalidate();
        editor.repaint();
    }
}
