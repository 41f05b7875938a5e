package com.ib.jolt.gui.components.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A down arrow that is both a component and an icon, so it can be set on a button. The arrow is
 * drawn in the default colour, or in the disabled colour when the component it is painted on is
 * disabled.
 */
public abstract class AbstractArrowComponent extends JComponent implements Icon {

    private static final long serialVersionUID = 1L;

    private Color arrowColor;
    private Color disabledArrowColor;

    protected AbstractArrowComponent(Color arrowColor, Color disabledArrowColor) {
        this.arrowColor = arrowColor;
        this.disabledArrowColor = disabledArrowColor;
    }

    public Color getArrowColor() {
        return arrowColor;
    }

    public void setArrowColor(Color color) {
        arrowColor = color;
        repaint();
    }

    public Color getDisabledArrowColor() {
        return disabledArrowColor;
    }

    public void setDisabledArrowColor(Color color) {
        disabledArrowColor = color;
        repaint();
    }

    /** Paints the arrow into the box at x, y in the colour given. */
    protected abstract void paintArrow(Component c, Graphics g, int x, int y, int width, int height, Color color);

    /** The colour for painting on the component: disabled components get the disabled colour. */
    protected Color colorFor(Component c) {
        boolean enabled = c == null || c.isEnabled();
        if (c instanceof AbstractButton) {
            enabled = ((AbstractButton) c).getModel().isEnabled();
        }
        return enabled || disabledArrowColor == null ? arrowColor : disabledArrowColor;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        paintArrow(c, g, x, y, getIconWidth(), getIconHeight(), colorFor(c));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int w = getIconWidth();
        int h = getIconHeight();
        paintArrow(this, g, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, colorFor(this));
    }

    @Override
    public Dimension getPreferredSize() {
        return isPreferredSizeSet() ? super.getPreferredSize() : new Dimension(getIconWidth(), getIconHeight());
    }
}
