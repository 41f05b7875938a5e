package feature.ui;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Timer;

/**
 * A tooltip whose text follows its source while it is shown: while active, a timer reads the
 * source's tooltip text again and shows it when it changed.
 */
public class UpdatableToolTip extends JToolTip {

    /** How often the text is read again while the tooltip is active. */
    private static final int REFRESH_MILLIS = 500;

    private final JComponent textSource;
    private Timer timer;

    protected UpdatableToolTip(JComponent owner, JComponent textSource) {
        this.textSource = textSource;
        setComponent(owner);
        this.timer = new Timer(REFRESH_MILLIS, e -> refreshText());
        this.timer.setRepeats(true);
        refreshText();
    }

    /** A tooltip of the owner that shows the tooltip text of the source. */
    public static UpdatableToolTip create(JComponent owner, JComponent textSource) {
        return new UpdatableToolTip(owner, textSource);
    }

    /** Starts or stops following the source; starting reads the text at once. */
    public void setActive(boolean active) {
        if (timer == null) {
            return;
        }
        if (active) {
            refreshText();
            if (!timer.isRunning()) {
                timer.start();
            }
        } else {
            timer.stop();
        }
    }

    /** Stops the updates for good and releases the timer. */
    public void dispose() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    /** Shows the source's current text when it differs from the one shown. */
    protected void refreshText() {
        if (textSource == null) {
            return;
        }
        String text = textSource.getToolTipText();
        String shown = getTipText();
        if (text == null ? shown != null : !text.equals(shown)) {
            setTipText(text);
            if (isShowing()) {
                revalidate();
                repaint();
            }
        }
    }
}
