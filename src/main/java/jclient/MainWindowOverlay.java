package jclient;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A veil laid over the main window while an action opens a page and points at a part of it: made
 * active, it dims the window and takes the mouse for a moment, then fades out and gives the window
 * its glass pane back.
 */
public class MainWindowOverlay extends JComponent {

    /** Time between two fading steps, in milliseconds. */
    static final int STEP_DELAY = 40;
    /** Steps from full veil to none. */
    static final int STEPS = 20;
    /** Opacity of the full veil. */
    static final float MAX_ALPHA = 0.25f;

    private final MainWindow window;
    private final Timer timer;
    private Component previousGlass;
    private int step;
    private boolean active;

    public MainWindowOverlay( MainWindow window) {
        this.window = window;
        setOpaque( false);
        // Swallows clicks that would reach the window while the veil is shown.
        addMouseListener( new MouseAdapter() { });
        timer = new Timer( STEP_DELAY, e -> fade());
    }

    public boolean isActive() {
        return active;
    }

    /** Shows the veil (and starts its fading) or takes it away at once. */
    public void setActive( boolean on) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater( () -> setActive( on));
            return;
        }
        if (on) {
            raiseVeil();
        } else {
            liftVeil();
        }
    }

    private void raiseVeil() {
        JRootPane root = window.getRootPane();
        if (root == null) {
            return;
        }
        if (!active) {
            previousGlass = root.getGlassPane();
            root.setGlassPane( this);
            active = true;
        }
        step = 0;
        setVisible( true);
        repaint();
        timer.restart();
    }

    private void liftVeil() {
        timer.stop();
        if (!active) {
            return;
        }
        active = false;
        setVisible( false);
        JRootPane root = window.getRootPane();
        if (root != null && root.getGlassPane() == this && previousGlass != null) {
            root.setGlassPane( previousGlass);
        }
        previousGlass = null;
    }

    private void fade() {
        step++;
        if (step >= STEPS) {
            liftVeil();
        } else {
            repaint();
        }
    }

    /** The opacity of the veil now: full at first, none at the last step. */
    float alpha() {
        return MAX_ALPHA * (STEPS - step) / STEPS;
    }

    @Override
    protected void paintComponent( Graphics g) {
        if (!active) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, alpha()));
            g2.setColor( Color.BLACK);
            g2.fillRect( 0, 0, getWidth(), getHeight());
        } finally {
            g2.dispose();
        }
    }
}
