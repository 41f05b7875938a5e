package veldaren;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel, e.g. a list cell, that can be highlighted: while highlighted its background is the
 * highlight color.
 */
public class HighlightablePanel extends JPanel {

    private boolean highlighted;
    private Color highlightColor;

    public HighlightablePanel() {
        super();
    }

    public HighlightablePanel(LayoutManager layout) {
        super(layout);
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            repaint();
        }
    }

    /** The highlight background; null uses the look's list selection color. */
    public void setHighlightColor(Color color) {
        this.highlightColor = color;
        repaint();
    }

    public Color getHighlightColor() {
        return highlightColor != null ? highlightColor : UIManager.getColor("List.selectionBackground");
    }

    /** A description of the panel's state for diagnostics. */
    protected String debugString() {
        return getClass().getSimpleName() + "[highlighted=" + highlighted + ", bounds=" + getBounds() + "]";
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (highlighted && getHighlightColor() != null) {
            g.setColor(getHighlightColor());
            g.fillRect(0, 0, getWidth(), getHeight());
        } else {
            super.paintComponent(g);
        }
    }
}
