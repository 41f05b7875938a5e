package twslaunch.veldaren.effect;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A pulsing glow drawn around a component to draw attention to it. The glow line grows from the
 * minimum to the maximum width and back, by a step per frame, as a rounded rectangle with the
 * given arc and margins around the component. The effect is drawn in the window's drag layer, and
 * the component is painted over it by the effect listener.
 */
public class EffectHandler {

    private static final int FRAME_MS = 80;

    private final Color color;
    private final int minWidth;
    private final int maxWidth;
    private final int step;
    private final int arc;
    private final int marginX;
    private final int marginY;

    private Timer timer;
    private Overlay overlay;
    private int width;
    private int direction = 1;

    public EffectHandler(Color color, int minWidth, int maxWidth, int step, int arc, int marginX, int marginY) {
        this.color = color == null ? Color.ORANGE : color;
        this.minWidth = minWidth;
        this.maxWidth = Math.max(minWidth, maxWidth);
        this.step = Math.max(1, step);
        this.arc = arc;
        this.marginX = marginX;
        this.marginY = marginY;
    }

    /** Starts the glow around the target; a running glow is stopped first. */
    public void start(JComponent target, EffectListener listener) {
        stop();
        JRootPane root = SwingUtilities.getRootPane(target);
        if (root == null) {
            return;
        }
        overlay = new Overlay(target, listener);
        root.getLayeredPane().add(overlay, JLayeredPane.DRAG_LAYER);
        width = minWidth;
        direction = 1;
        timer = new Timer(FRAME_MS, e -> frame());
        timer.start();
        frame();
    }

    public boolean isRunning() {
        return timer != null;
    }

    /** Stops the glow and removes it from the window. */
    public void stop() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        if (overlay != null) {
            java.awt.Container parent = overlay.getParent();
            if (parent != null) {
                parent.remove(overlay);
                parent.repaint(overlay.getX(), overlay.getY(), overlay.getWidth(), overlay.getHeight());
            }
            overlay = null;
        }
    }

    private void frame() {
        if (overlay == null || !overlay.target.isShowing()) {
            stop();
            return;
        }
        width += direction * step;
        if (width >= maxWidth || width <= minWidth) {
            width = Math.max(minWidth, Math.min(maxWidth, width));
            direction = -direction;
        }
        overlay.place();
        overlay.repaint();
    }

    /** The component in the drag layer the glow is drawn on. */
    private final class Overlay extends JComponent {
        final JComponent target;
        final EffectListener listener;

        Overlay(JComponent target, EffectListener listener) {
            this.target = target;
            this.listener = listener;
            setOpaque(false);
        }

        void place() {
            int pad = maxWidth;
            Point p = SwingUtilities.convertPoint(target, 0, 0, getParent());
            setBounds(p.x - marginX - pad, p.y - marginY - pad,
                    target.getWidth() + 2 * (marginX + pad), target.getHeight() + 2 * (marginY + pad));
        }

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(color);
                g2.setStroke(new BasicStroke(Math.max(1, width)));
                int inset = maxWidth / 2 + 1;
                g2.drawRoundRect(inset, inset, getWidth() - 2 * inset - 1, getHeight() - 2 * inset - 1, arc * 2, arc * 2);
                if (listener != null) {
                    g2.translate(marginX + maxWidth, marginY + maxWidth);
                    listener.paintEffect(g2, target);
                }
            } finally {
                g2.dispose();
            }
        }
    }
}
