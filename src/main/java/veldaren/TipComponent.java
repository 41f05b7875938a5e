package veldaren;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import trader.common.tag.Tag;

/**
 * A small round "?" marker whose tooltip shows a hint text; the tooltip stays up while the hint
 * is read.
 */
public class TipComponent extends JLabel implements feature.ui.UiWidget {

    @Override
    public java.awt.Component getComponent() {
        return this;
    }


    private static final int DISMISS_DELAY_MS = 30000;

    private final String tip;

    protected TipComponent(String tip) {
        this(tip, new TipIcon());
    }

    protected TipComponent(String tip, Icon icon) {
        super(icon);
        this.tip = tip;
        setToolTipText(toHtml(tip));
        setOpaque(false);
        addMouseListener(new java.awt.event.MouseAdapter() {
            private int savedDelay;

            @Override
            public void mouseEntered(java.awt.event.MouseEvent e) {
                savedDelay = ToolTipManager.sharedInstance().getDismissDelay();
                ToolTipManager.sharedInstance().setDismissDelay(DISMISS_DELAY_MS);
            }

            @Override
            public void mouseExited(java.awt.event.MouseEvent e) {
                ToolTipManager.sharedInstance().setDismissDelay(savedDelay);
            }
        });
    }

    /** Creates a marker showing the given hint. */
    public static TipComponent create(String tip) {
        return new TipComponent(tip);
    }

    /** Creates a marker with the given image, showing the hint; the listener gets its mouse events. */
    public static TipComponent createWithImage(String tip, Icon image, java.awt.event.MouseListener listener) {
        TipComponent component = new TipComponent(tip, image);
        component.addMouseListener(listener);
        return component;
    }

    /**
     * Puts a marker after the component whose hint is the tag's text with the parameters filled
     * in.
     */
    public static JComponent wrap(Component component, Tag tip, String... params) {
        JPanel panel = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEADING, 4, 0));
        panel.setOpaque(false);
        panel.add(component);
        String text = tip == null ? null : (params == null || params.length == 0 ? tip.getText() : tip.format((Object[]) params));
        panel.add(create(text));
        return panel;
    }

    /** The hint text as given. */
    public String getTip() {
        return tip;
    }

    /** Line breaks in a hint become HTML breaks so multi-line hints show as such. */
    private static String toHtml(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        if (text.regionMatches(true, 0, "<html>", 0, 6)) {
            return text;
        }
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
        return "<html>" + escaped + "</html>";
    }

    /** A filled circle with a question mark, sized to the label font. */
    private static final class TipIcon implements Icon {
        private static final int SIZE = 14;

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                Color color = UIManager.getColor("Component.accentColor");
                g2.setColor(color != null ? color : new Color(0x3C, 0x78, 0xC8));
                g2.fillOval(x, y, SIZE - 1, SIZE - 1);
                g2.setColor(Color.WHITE);
                g2.setFont(c.getFont().deriveFont(Font.BOLD, SIZE - 4f));
                FontMetrics fm = g2.getFontMetrics();
                int tx = x + (SIZE - fm.stringWidth("?")) / 2;
                int ty = y + (SIZE - fm.getHeight()) / 2 + fm.getAscent();
                g2.drawString("?", tx, ty);
            } finally {
                g2.dispose();
            }
        }

        @Override
        public int getIconWidth() {
            return SIZE;
        }

        @Override
        public int getIconHeight() {
            return SIZE;
        }
    }
}
