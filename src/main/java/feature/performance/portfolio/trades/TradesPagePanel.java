package feature.performance.portfolio.trades;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

import veldaren.layout.LineLayout$Axis;

/**
 * The trades panel of a performance page: a header above the content (the trades table), and a
 * lower and a bottom panel stacked under it. A strip of the side width is left free on the right
 * of the header and content for a side panel. Hidden parts take no space.
 */
public class TradesPagePanel extends JPanel {
    private final JComponent headerPanel;
    private final JComponent contentPanel;
    private final JComponent lowerPanel;
    private final JComponent bottomPanel;
    private int sideWidth;

    public TradesPagePanel(JComponent headerPanel, JComponent contentPanel, JComponent lowerPanel, JComponent bottomPanel) {
        this.headerPanel = headerPanel;
        this.contentPanel = contentPanel;
        this.lowerPanel = lowerPanel;
        this.bottomPanel = bottomPanel;
        setLayout(new StackedBottomLayout(this, LineLayout$Axis.Y, 0));
        add(headerPanel);
        add(contentPanel);
        add(lowerPanel);
        add(bottomPanel);
    }

    /** Width kept free on the right of the header and content. */
    public int getSideWidth() {
        return sideWidth;
    }

    public void setSideWidth(int sideWidth) {
        this.sideWidth = Math.max(0, sideWidth);
        revalidate();
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        int width = 0;
        int height = 0;
        for (Component part : new Component[] { headerPanel, contentPanel, lowerPanel, bottomPanel }) {
            if (part.isVisible()) {
                Dimension size = part.getPreferredSize();
                width = Math.max(width, size.width);
                height += size.height;
            }
        }
        return new Dimension(width + sideWidth, height);
    }

    /**
     * The trades table the content shows: the content itself, or the table inside it (e.g. in its
     * scroll pane); null while the content holds no table.
     */
    public jclient.CustomTable getTable() {
        if (contentPanel instanceof jclient.CustomTable) {
            return (jclient.CustomTable) contentPanel;
        }
        java.util.List<jclient.CustomTable> tables = jclient.ComponentFinder.findAll(contentPanel, jclient.CustomTable.class);
        return tables.isEmpty() ? null : tables.get(0);
    }

    static JComponent getHeaderPanel(TradesPagePanel panel) {
        return panel.headerPanel;
    }

    static JComponent getContentPanel(TradesPagePanel panel) {
        return panel.contentPanel;
    }

    static JComponent getLowerPanel(TradesPagePanel panel) {
        return panel.lowerPanel;
    }

    static JComponent getBottomPanel(TradesPagePanel panel) {
        return panel.bottomPanel;
    }

    static int getSideWidth(TradesPagePanel panel) {
        return panel.sideWidth;
    }
}
