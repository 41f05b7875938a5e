package feature.selector.menu;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Animates a menu (or any panel) between collapsed and expanded. Each step of the animation
 * raises or lowers a ratio from 0 (collapsed) to 1 (expanded) and lets the subclass lay its items
 * out for that ratio; the registered items keep their natural size in a MouseHandler so every step
 * scales from the same base.
 *
 * @param <T> the component the layout animates
 */
public abstract class AbstractMenuLayout<T> {
    public static final int COLLAPSED = 0;
    public static final int EXPANDED = 1;

    /** The part of the way the ratio moves per animation step. */
    private static final double STEP = 0.2;

    /** Sizes an item for a ratio of the animation. */
    public interface SizeStrategy {
        Dimension computeSize(Dimension naturalSize, JComponent panel, double ratio);
    }

    /**
     * Items grow to the panel's width at once and to their natural height with the ratio, so the
     * menu unrolls from the top.
     */
    private static final SizeStrategy UNROLL = (naturalSize, panel, ratio) -> new Dimension(
            panel != null && panel.getWidth() > 0 ? panel.getWidth() : naturalSize.width,
            (int) Math.round(naturalSize.height * ratio));

    private final T component;
    private final int minimumWidth;
    private final Map<JComponent, MouseHandler> handlers = new LinkedHashMap<>();
    private final Map<JComponent, Dimension> sizes = new HashMap<>();
    private final Timer timer;
    private int mode = COLLAPSED;
    private double ratio;
    private int baseWidth;

    /**
     * @param component the component animated
     * @param minimumWidth the width while collapsed
     * @param delay the milliseconds between animation steps
     */
    protected AbstractMenuLayout(T component, int minimumWidth, int delay) {
        this.component = component;
        this.minimumWidth = minimumWidth;
        this.timer = new Timer(Math.max(1, delay), e -> step());
        this.timer.setCoalesce(true);
    }

    public T getComponent() {
        return component;
    }

    /** The panel holding the items. */
    public abstract JComponent getPanel();

    /** Lays the items out for the ratio, from 0 (collapsed) to 1 (expanded). */
    protected abstract void layout(double ratio);

    /** Registers an item whose size follows the animation. */
    public void addItem(JComponent item) {
        if (!handlers.containsKey(item)) {
            MouseHandler handler = new MouseHandler(this, item);
            handlers.put(item, handler);
            item.addMouseListener(handler);
        }
    }

    public void removeItem(JComponent item) {
        MouseHandler handler = handlers.remove(item);
        if (handler != null) {
            item.removeMouseListener(handler);
        }
        sizes.remove(item);
    }

    protected Map<JComponent, MouseHandler> handlers() {
        return handlers;
    }

    /** The size each item was given at the last step. */
    protected Map<JComponent, Dimension> sizes() {
        return sizes;
    }

    protected SizeStrategy layoutStrategy() {
        return UNROLL;
    }

    public int getMode() {
        return mode;
    }

    public boolean isExpanded() {
        return mode == EXPANDED;
    }

    /** The current ratio of the animation. */
    public double getRatio() {
        return ratio;
    }

    protected int getMinimumWidth() {
        return minimumWidth;
    }

    /** The width when fully expanded, measured when the expansion starts. */
    protected int getBaseWidth() {
        return baseWidth;
    }

    /** Whether the item is measured with the common item height: by default the registered items. */
    protected boolean accepts(JComponent item) {
        return handlers.containsKey(item);
    }

    /** Measures the expanded width before an expansion starts. */
    protected void updateScrollBar() {
        JComponent panel = getPanel();
        int width = panel == null ? 0 : panel.getPreferredSize().width;
        for (MouseHandler handler : handlers.values()) {
            width = Math.max(width, handler.getPreferredSize().width);
        }
        baseWidth = Math.max(minimumWidth, width);
    }

    /** Forgets the step sizes once the menu is collapsed, so the next expansion starts afresh. */
    protected void resetScrollBar() {
        sizes.clear();
    }

    /** Starts the animation towards the mode (COLLAPSED or EXPANDED). */
    public void setMode(int newMode) {
        if (newMode == mode && !timer.isRunning() && ratio == (newMode == EXPANDED ? 1 : 0)) {
            return;
        }
        mode = newMode;
        if (mode == EXPANDED) {
            updateScrollBar();
        }
        timer.restart();
    }

    /** Stops the animation where it is. */
    public void stop() {
        timer.stop();
    }

    public boolean isRunning() {
        return timer.isRunning();
    }

    /** The panel whose items the layout sizes. */
    public JComponent getRoot() {
        return getPanel();
    }

    /** Registers every component of the root as an item whose size follows the animation. */
    public void attach(JComponent root) {
        if (root == null) {
            return;
        }
        for (Component c : root.getComponents()) {
            if (c instanceof JComponent) {
                addItem((JComponent) c);
            }
        }
    }

    /** Stops the animation and drops to collapsed at once, forgetting the items and their sizes. */
    public void reset() {
        timer.stop();
        mode = COLLAPSED;
        ratio = 0;
        for (JComponent item : new ArrayList<>(handlers.keySet())) {
            removeItem(item);
        }
        sizes.clear();
    }

    /** True while the menu stands fully expanded. */
    public boolean isVisibleNow() {
        return mode == EXPANDED && ratio == 1 && !timer.isRunning();
    }

    private void step() {
        double target = mode == EXPANDED ? 1 : 0;
        ratio = mode == EXPANDED ? Math.min(1, ratio + STEP) : Math.max(0, ratio - STEP);
        layout(ratio);
        if (ratio == target) {
            timer.stop();
            if (mode == EXPANDED) {
                for (JComponent item : handlers.keySet()) {
                    if (!item.isVisible()) {
                        SwingUtilities.invokeLater(new ShowComponentRunnable(this, item));
                    }
                }
            } else {
                resetScrollBar();
            }
        }
    }
}
