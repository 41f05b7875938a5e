package veldaren;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel that changes its height smoothly: {@link #animateTo(int)} moves the preferred height to
 * the target over a short animation, after which the panel can scroll itself into view when its
 * settings ask for it.
 */
public class AnimatedLayoutPanel extends JPanel {

    /** Whether an animation runs. */
    public static final class AnimationState {
        private volatile boolean running;

        public boolean isRunning() {
            return running;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }
    }

    final ExpandablePanelConfig layoutSettings;
    private final AnimationState animationState = new AnimationState();
    private ConstraintsUpdateTask task;
    private int startHeight;
    private int targetHeight = -1;

    public AnimatedLayoutPanel(LayoutManager layout, ExpandablePanelConfig layoutSettings) {
        super(layout);
        this.layoutSettings = layoutSettings;
    }

    public AnimationState getAnimationState() {
        return animationState;
    }

    /** Animates the panel's height to the target; a running animation is replaced. */
    public void animateTo(int height) {
        if (task != null) {
            task.cancel();
        }
        startHeight = getHeight() > 0 ? getHeight() : getPreferredSize().height;
        targetHeight = height;
        task = new ConstraintsUpdateTask(this);
        task.start();
    }

    /** Sets the height for the given share of the animation, from 0 to 1. */
    void applyProgress(double complete) {
        if (targetHeight < 0) {
            return;
        }
        int height = (int) Math.round(startHeight + (targetHeight - startHeight) * Math.max(0, Math.min(1, complete)));
        setPreferredSize(new Dimension(getPreferredWidth(), height));
        revalidate();
    }

    /** Ends the animation at the target height. */
    void onConstraintsUpdateFinished() {
        applyProgress(1);
        task = null;
    }

    private int getPreferredWidth() {
        setPreferredSize(null);
        return super.getPreferredSize().width;
    }

    /** Scrolls the component fully into view in its scroll pane, if it is in one. */
    static void scrollToVisible(JComponent component) {
        component.scrollRectToVisible(new Rectangle(0, 0, component.getWidth(), component.getHeight()));
    }
}
