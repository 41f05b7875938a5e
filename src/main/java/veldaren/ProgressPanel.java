package veldaren;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A panel whose background shows the progress of a period as a bar filling from the left: the
 * filled part in the progress color, the rest in the background color.
 */
public class ProgressPanel extends JPanel {

    private static final int FRAME_MS = 250;

    private final Color progressColor;
    private final Color backgroundColor;
    private final Timer timer = new Timer(FRAME_MS, e -> tick());
    private long start;
    private int periodMs;

    public ProgressPanel(Color progressColor, Color backgroundColor) {
        this.progressColor = progressColor != null ? progressColor : new Color(0xC8, 0xDC, 0xF0);
        this.backgroundColor = backgroundColor;
    }

    /**
     * Shows the progress of a period of the given length that began at the given time (ms since
     * the epoch); the bar fills as the period passes.
     */
    public void startProgress(int periodMs, long startTime) {
        this.periodMs = periodMs;
        this.start = startTime;
        timer.restart();
        repaint();
    }

    /** The passed share of the period, from 0 to 1; 0 when no period runs. */
    private double getFraction() {
        if (periodMs <= 0) {
            return 0;
        }
        double f = (System.currentTimeMillis() - start) / (double) periodMs;
        return Math.max(0, Math.min(1, f));
    }

    private void tick() {
        if (getFraction() >= 1) {
            timer.stop();
        }
        repaint();
    }

    /** Stops the progress; the panel is not used again. */
    public void destroy() {
        timer.stop();
    }

    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (backgroundColor != null) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        int filled = (int) Math.round(getWidth() * getFraction());
        if (filled > 0) {
            g.setColor(progressColor);
            g.fillRect(0, 0, filled, getHeight());
        }
        super.paintComponent(g);
    }
}
