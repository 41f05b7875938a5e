package scanner.sidecar.vehicle;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Opens or closes a component by growing or shrinking its preferred height in a few steps; a
 * closed component is hidden.
 */
class HeightAnimator {
    private static final int STEPS = 8;
    private static final int DELAY_MS = 15;

    private final JComponent target;
    private final int width;
    private final int height;
    private Timer timer;
    private int currentHeight;

    HeightAnimator(JComponent target, int width, int height) {
        this.target = target;
        this.width = width;
        this.height = height;
        this.currentHeight = target.isVisible() ? height : 0;
    }

    /** Stops a running animation and puts the component at the size its visibility implies. */
    void reset() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        currentHeight = target.isVisible() ? height : 0;
        applyHeight();
    }

    /** Opens (true) or closes (false) the component. */
    void animate(boolean expand) {
        if (timer != null) {
            timer.stop();
        }
        if (expand) {
            target.setVisible(true);
        }
        final int goal = expand ? height : 0;
        final int step = Math.max(1, height / STEPS);
        timer = new Timer(DELAY_MS, null);
        timer.addActionListener(e -> {
            currentHeight = goal > currentHeight ? Math.min(goal, currentHeight + step)
                    : Math.max(goal, currentHeight - step);
            applyHeight();
            if (currentHeight == goal) {
                ((Timer) e.getSource()).stop();
                if (!expand) {
                    target.setVisible(false);
                }
            }
        });
        timer.start();
    }

    private void applyHeight() {
        target.setPreferredSize(new Dimension(width, currentHeight));
        Container parent = target.getParent();
        if (parent != null) {
            parent.revalidate();
            parent.repaint();
        } else {
            target.revalidate();
        }
    }
}
