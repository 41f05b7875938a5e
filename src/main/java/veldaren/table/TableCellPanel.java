package veldaren.table;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Panel that wraps a cell renderer so extra components can sit beside it; tooltips come from the
 * wrapped renderer, and a highlighted panel is outlined in the list selection colour.
 */
class TableCellPanel extends JPanel {

    private final JComponent delegate;
    private boolean highlighted;

    TableCellPanel(final JComponent delegate) {
        this.delegate = delegate;
        setOpaque(true);
    }

    void setHighlighted(final boolean highlighted) {
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            repaint();
        }
    }

    boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public String getToolTipText() {
        return delegate.getToolTipText();
    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
        if (highlighted) {
            final Color selection = UIManager.getColor("List.selectionBackground");
            g.setColor(selection != null ? selection.darker() : getForeground());
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }
}
