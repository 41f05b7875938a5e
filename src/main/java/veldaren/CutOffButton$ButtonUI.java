package veldaren;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Flat button UI that paints the button as a rectangle with its top right corner cut off. The
 * background is filled by paintButton, then the text and icon are painted, then the border and
 * the focus mark when the subclass asks for them.
 */
public class CutOffButton$ButtonUI extends BasicButtonUI {

    public CutOffButton$ButtonUI() {
    }

    /** Size in pixels of the cut corner: a quarter of the component's height. */
    protected int getCutOffSize(Component component) {
        return component.getHeight() / 4;
    }

    protected boolean drawsBorder() {
        return true;
    }

    /** The focus mark is drawn while the button has the focus and paints it. */
    protected boolean drawsFocus(JComponent component) {
        return component.hasFocus()
                && (!(component instanceof AbstractButton) || ((AbstractButton) component).isFocusPainted());
    }

    protected Color getBackgroundColor() {
        return UIManager.getColor("Button.background");
    }

    protected void paintBackground(Graphics graphics, JComponent component) {
        paintButton((AbstractButton) component, (Graphics2D) graphics, getBackgroundColor());
    }

    /** Fills the cut-off shape of the button with the color; a null color fills nothing. */
    protected void paintButton(AbstractButton button, Graphics2D graphics, Color color) {
        if (color == null) {
            return;
        }
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(color);
            g.fillPolygon(shapeOf(button, 0));
        } finally {
            g.dispose();
        }
    }

    @Override
    public void paint(Graphics graphics, JComponent component) {
        paintBackground(graphics, component);
        super.paint(graphics, component);
        if (drawsBorder()) {
            Graphics2D g = (Graphics2D) graphics.create();
            try {
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setColor(component.getForeground());
                g.drawPolygon(shapeOf(component, 1));
            } finally {
                g.dispose();
            }
        }
        if (drawsFocus(component)) {
            Graphics2D g = (Graphics2D) graphics.create();
            try {
                g.setColor(component.getForeground());
                g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f,
                        new float[] { 1f, 1f }, 0f));
                g.drawPolygon(shapeOf(component, 3));
            } finally {
                g.dispose();
            }
        }
    }

    /** The button's outline, inset by the given number of pixels. */
    private Polygon shapeOf(Component component, int inset) {
        int w = component.getWidth() - inset;
        int h = component.getHeight() - inset;
        int cut = Math.max(0, Math.min(getCutOffSize(component), Math.min(w, h)));
        Polygon p = new Polygon();
        p.addPoint(inset, inset);
        p.addPoint(w - cut, inset);
        p.addPoint(w, inset + cut);
        p.addPoint(w, h);
        p.addPoint(inset, h);
        return p;
    }
}
