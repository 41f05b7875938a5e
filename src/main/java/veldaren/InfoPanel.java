package veldaren;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A small round "i" mark shown at the end of a list row. Clicking it shows more about the row:
 * the info object is run when it is an action, otherwise its text is shown in a popup next to the
 * mark. Lists forward their mouse events through {@link #getMouseHandler()}, because a renderer
 * component receives no events itself.
 */
public class InfoPanel extends JPanel {

    /** Takes the mouse events a list forwards to the panel. */
    public final class MouseHandler {

        private long lastHandled;

        /** A click on the mark: shows the info. */
        public void handleClick(final MouseEvent e) {
            showInfo(e);
        }

        /** A release on the mark: shows the info unless the click of the same gesture already did. */
        public void handleRelease(final MouseEvent e) {
            showInfo(e);
        }

        private void showInfo(final MouseEvent e) {
            final long when = e == null ? System.currentTimeMillis() : e.getWhen();
            // Press/release/click of one gesture arrive within a few milliseconds: act once.
            if (Math.abs(when - lastHandled) < 200) {
                return;
            }
            lastHandled = when;
            InfoPanel.this.showInfo(e);
        }
    }

    private final Object info;
    private final MouseHandler mouseHandler = new MouseHandler();

    protected InfoPanel(final Font font, final Object info) {
        super(new BorderLayout());
        this.info = info;
        setOpaque(false);
        if (font != null) {
            setFont(font);
        }
        setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
    }

    /**
     * A mark for the info.
     *
     * @param font the row's font; the mark is sized to it
     * @param info a {@link Runnable} or {@link ActionListener} run on click, or any object whose
     *             text is shown
     */
    public static InfoPanel create(final Font font, final Object info) {
        return new InfoPanel(font, info);
    }

    public Object getInfo() {
        return info;
    }

    public MouseHandler getMouseHandler() {
        return mouseHandler;
    }

    /** The text shown for the info. */
    public String getInfoText() {
        return info == null ? "" : String.valueOf(info);
    }

    protected void showInfo(final MouseEvent e) {
        if (info instanceof Runnable) {
            ((Runnable) info).run();
            return;
        }
        if (info instanceof ActionListener) {
            ((ActionListener) info).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "info"));
            return;
        }
        final String text = getInfoText();
        if (text.isEmpty()) {
            return;
        }
        final JPopupMenu popup = new JPopupMenu();
        final JLabel label = new JLabel("<html><body style='width:220px'>"
                + text.replace("&", "&amp;").replace("<", "&lt;") + "</body></html>");
        label.setFont(getFont());
        label.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        popup.add(label);
        // The renderer may not be on screen; fall back to the component the event came from.
        final Component invoker = isShowing() ? this : e != null ? e.getComponent() : null;
        if (invoker == null || !invoker.isShowing()) {
            return;
        }
        int x = invoker == this ? getWidth() : e.getX();
        int y = invoker == this ? 0 : e.getY();
        popup.show(invoker, x, y);
    }

    private int markSize() {
        final Font f = getFont();
        return Math.max(10, f == null ? 12 : f.getSize());
    }

    @Override
    public Dimension getPreferredSize() {
        final int d = markSize();
        final java.awt.Insets in = getInsets();
        return new Dimension(d + in.left + in.right, d + in.top + in.bottom);
    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
        final Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            final int d = markSize();
            final int x = (getWidth() - d) / 2;
            final int y = (getHeight() - d) / 2;
            Color c = getForeground();
            if (c == null) {
                c = UIManager.getColor("Label.foreground");
            }
            g2.setColor(c != null ? c : Color.GRAY);
            g2.drawOval(x, y, d - 1, d - 1);
            g2.setFont(getFont().deriveFont(Font.BOLD, d * 0.7f));
            final int w = g2.getFontMetrics().stringWidth("i");
            final int base = y + (d + g2.getFontMetrics().getAscent() - g2.getFontMetrics().getDescent()) / 2;
            g2.drawString("i", x + (d - w) / 2, base);
        } finally {
            g2.dispose();
        }
    }

    /** Whether the event's point lies on an info mark inside the component. */
    public static boolean isOnInfo(final MouseEvent e) {
        if (e == null) {
            return false;
        }
        final Component c = SwingUtilities.getDeepestComponentAt(e.getComponent(), e.getX(), e.getY());
        return c instanceof InfoPanel;
    }
}
