package feature.volatilitylab.volatilitycharttool;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Draws a volatility chart tool content in its simplified style: the content's name on the
 * simplified background, framed by a line of the simplified color and width.
 */
public class ChartRenderer extends JPanel {

    private final VolatilityChartToolContent content;
    private final JLabel title = new JLabel();

    public ChartRenderer(VolatilityChartToolContent content) {
        super(new BorderLayout());
        this.content = content;
        add(title, BorderLayout.NORTH);
        refresh();
    }

    /** Takes the content's current name and colors. */
    public void refresh() {
        title.setText(content.toString());
        if (content.getSimplifiedBgColor() != null) {
            setBackground(content.getSimplifiedBgColor());
        }
        if (content.getSimplifiedLineColor() != null) {
            title.setForeground(content.getSimplifiedLineColor());
        }
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Color line = content.getSimplifiedLineColor();
        if (!content.isSimplified() || line == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            float width = Math.max(1f, content.getSimplifiedLineWidth());
            g2.setColor(line);
            g2.setStroke(new BasicStroke(width));
            int inset = Math.round(width / 2);
            g2.drawRect(inset, inset, getWidth() - 2 * inset - 1, getHeight() - 2 * inset - 1);
        } finally {
            g2.dispose();
        }
    }
}
