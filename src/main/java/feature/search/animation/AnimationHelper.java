package feature.search.animation;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Points the user at a part of the screen found by a search: a frame is drawn over the area and
 * fades out ({@link #highlight}), or first closes in on the area from around it and then fades
 * ({@link #animate}). The frame is painted in the layered pane of the component's window, above
 * its content, and removed when the animation ends.
 */
public final class AnimationHelper {

    /** Time between two frames, in milliseconds. */
    static final int FRAME_DELAY = 40;
    /** Frames of the closing-in part of {@link #animate}. */
    static final int ZOOM_FRAMES = 12;
    /** Frames of the fading part. */
    static final int FADE_FRAMES = 25;
    /** How far around the area the closing-in starts, in pixels. */
    static final int ZOOM_MARGIN = 60;

    private static final Color FRAME_COLOR = new Color(255, 140, 0);
    private static final float STROKE_WIDTH = 3f;

    private AnimationHelper() {
    }

    /**
     * Highlights an area of a component with a frame that fades out.
     *
     * @param component the component the area belongs to
     * @param area      the area, in the component's coordinates
     * @param listener  told when the animation ended; may be null
     */
    public static void highlight(JComponent component, Rectangle area, AnimationListener listener) {
        start(component, area, 0, listener);
    }

    /**
     * Draws a frame that closes in on an area of a component from around it and then fades out.
     *
     * @param component the component the area belongs to
     * @param area      the area, in the component's coordinates
     * @param listener  told when the animation ended; may be null
     */
    public static void animate(JComponent component, Rectangle area, AnimationListener listener) {
        start(component, area, ZOOM_FRAMES, listener);
    }

    private static void start(final JComponent component, final Rectangle area, final int zoomFrames,
                              final AnimationListener listener) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> start(component, area, zoomFrames, listener));
            return;
        }
        JRootPane root = component == null ? null : component.getRootPane();
        if (root == null || area == null || !component.isShowing()) {
            // Nothing on screen to point at; the animation is over at once.
            finished(listener);
            return;
        }
        final JLayeredPane layers = root.getLayeredPane();
        final Rectangle target = SwingUtilities.convertRectangle(component, area, layers);
        final Overlay overlay = new Overlay();
        overlay.setBounds(0, 0, layers.getWidth(), layers.getHeight());
        layers.add(overlay, JLayeredPane.DRAG_LAYER);

        final int total = zoomFrames + FADE_FRAMES;
        final int[] frame = {0};
        final Timer timer = new Timer(FRAME_DELAY, null);
        timer.addActionListener(e -> {
            int i = frame[0]++;
            if (i >= total || !layers.isShowing()) {
                timer.stop();
                layers.remove(overlay);
                layers.repaint();
                finished(listener);
                return;
            }
            if (i < zoomFrames) {
                // Closes in linearly from the margin to the area itself, fully opaque.
                int grow = ZOOM_MARGIN * (zoomFrames - i) / zoomFrames;
                Rectangle r = new Rectangle(target);
                r.grow(grow, grow);
                overlay.update(r, 1f);
            } else {
                int fade = i - zoomFrames;
                overlay.update(target, 1f - (float) fade / FADE_FRAMES);
            }
        });
        overlay.update(zoomFrames > 0 ? grown(target, ZOOM_MARGIN) : target, 1f);
        timer.start();
    }

    private static Rectangle grown(Rectangle r, int by) {
        Rectangle g = new Rectangle(r);
        g.grow(by, by);
        return g;
    }

    private static void finished(AnimationListener listener) {
        if (listener != null) {
            listener.animationFinished();
        }
    }

    /** The transparent component the frame is painted on. */
    private static final class Overlay extends JComponent {
        private Rectangle frame = new Rectangle();
        private float alpha = 1f;

        Overlay() {
            setOpaque(false);
        }

        void update(Rectangle frame, float alpha) {
            Rectangle old = this.frame;
            this.frame = new Rectangle(frame);
            this.alpha = Math.max(0f, Math.min(1f, alpha));
            int pad = (int) Math.ceil(STROKE_WIDTH);
            repaint(old.x - pad, old.y - pad, old.width + 2 * pad + 1, old.height + 2 * pad + 1);
            repaint(frame.x - pad, frame.y - pad, frame.width + 2 * pad + 1, frame.height + 2 * pad + 1);
        }

        @Override
        protected void paintComponent(Graphics g) {
            if (alpha <= 0f || frame.isEmpty()) {
                return;
            }
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
                g2.setColor(new Color(FRAME_COLOR.getRed(), FRAME_COLOR.getGreen(), FRAME_COLOR.getBlue(), 48));
                g2.fillRoundRect(frame.x, frame.y, frame.width, frame.height, 8, 8);
                g2.setColor(FRAME_COLOR);
                g2.setStroke(new BasicStroke(STROKE_WIDTH));
                g2.drawRoundRect(frame.x, frame.y, frame.width, frame.height, 8, 8);
            } finally {
                g2.dispose();
            }
        }

        @Override
        public boolean contains(int x, int y) {
            // Lets every mouse event through to the content below.
            return false;
        }
    }
}
