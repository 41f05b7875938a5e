/*
 * Shows a fixed text followed by dots that a Swing timer cycles while the panel is visible and
 * displayable, with an optional indeterminate progress bar below it. The add/remove notifications
 * and setVisible all go through updateTimer, which starts the timer or stops it and restores the
 * plain text.
 */
package veldaren;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * A panel showing a status text such as "Loading" with animated dots while it is visible, and
 * optionally an indeterminate progress bar below it.
 */
public class StatusPanel extends JPanel {

    private static final int DOT_DELAY_MS = 400;
    private static final int MAX_DOTS = 3;

    private final String text;
    private final JLabel label;
    private final JProgressBar progress;
    private final Timer timer;
    /**
     * Dots currently shown after the text, from 0 to MAX_DOTS.
     */
    private int dots;

    public StatusPanel(String text) {
        this(text, false);
    }

    public StatusPanel(String text, boolean withProgress) {
        super(new BorderLayout(0, 4));
        this.text = text == null ? "" : text;
        label = new JLabel(this.text, SwingConstants.CENTER);
        add(label, BorderLayout.CENTER);
        if (withProgress) {
            progress = new JProgressBar();
            progress.setIndeterminate(true);
            add(progress, BorderLayout.SOUTH);
        } else {
            progress = null;
        }
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        timer = new Timer(DOT_DELAY_MS, this::tick);
    }

    private void tick(ActionEvent e) {
        // Cycles 0, 1, 2, 3, 0 with MAX_DOTS 3. A text of "Loading" becomes "Loading..." at its
        // longest and goes back to "Loading" every 1.6 seconds.
        dots = (dots + 1) % (MAX_DOTS + 1);
        label.setText(text + ".".repeat(dots));
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        // A font can arrive through the superclass constructor before label is assigned.
        if (label != null) {
            label.setFont(font);
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Runs after super.addNotify, so isDisplayable already reports true here.
        updateTimer();
    }

    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        updateTimer();
    }

    /** The dots run only while the panel is showing. */
    private void updateTimer() {
        // Guards calls that arrive before the constructor has assigned timer.
        if (timer == null) {
            return;
        }
        if (isVisible() && isDisplayable()) {
            timer.start();
        } else {
            timer.stop();
            // Resetting here makes the next showing start from the bare text.
            dots = 0;
            label.setText(text);
        }
        if (progress != null) {
            progress.setIndeterminate(isVisible());
        }
    }
}
