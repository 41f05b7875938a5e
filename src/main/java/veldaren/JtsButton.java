package veldaren;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

import twslaunch.veldaren.plaf.ButtonPaintUtil;

/**
 * A button with its own background and rollover colors; undecorated it shows no border, only the
 * colored shape.
 */
public class JtsButton extends JButton {

    private Color normalColor;
    private Color rolloverColor;
    private boolean decorated = true;

    public JtsButton() {
        super();
    }

    public JtsButton(String text) {
        super(text);
    }

    public JtsButton(Icon icon) {
        super(icon);
    }

    public JtsButton(Action action) {
        super(action);
    }

    /** Sets the fill color and the one shown on rollover; nulls restore the look's painting. */
    public void setColors(Color normal, Color rollover) {
        this.normalColor = normal;
        this.rolloverColor = rollover;
        setContentAreaFilled(normal == null);
        setRolloverEnabled(true);
        repaint();
    }

    /** Whether the border is painted. */
    public void setDecorated(boolean decorated) {
        this.decorated = decorated;
        setBorderPainted(decorated);
        repaint();
    }

    public boolean isDecorated() {
        return decorated;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (normalColor != null) {
            Color fill = getModel().isRollover() && rolloverColor != null ? rolloverColor : normalColor;
            g.setColor(isEnabled() ? fill : fill.brighter());
            ButtonPaintUtil.fillRoundRect(g, 0, 0, getWidth() - 1, getHeight() - 1);
        }
        super.paintComponent(g);
    }
}
