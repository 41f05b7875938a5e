package veldaren.window;

import jutils.StringUtils;
import jutils.thread.Animator;

import trader.common.ComponentUtils;

import twslaunch.trader.common.Disposable;

/**
 * object responsible for animating popup expansion and hiding
 */
public abstract class ExpandablePopup extends Animator<RendererShapeSelector> implements Disposable {
    @Override
    public RendererShapeSelector getWindow() {
        return super.getWindow();
    }

    /**
     * which way to expand - either up or down
     */
    final private ExpandDirection _eDirection;

    /**
     * Direction fixed at construction.
     */
    public ExpandDirection getDirection() {
        return _eDirection;
    }

    public ExpandablePopup(RendererShapeSelector window, ExpandDirection eDirection, int nSteps, int nSleep) {
        super(window, nSteps, nSleep);
        _eDirection = eDirection;
    }

    /** Whether the running or last animation closes the popup rather than opening it. */
    private volatile boolean closing;

    public boolean isClosing() {
        return closing;
    }

    /** Opens the popup with the animation. */
    public void expand() {
        closing = false;
        play();
    }

    /** Closes the popup with the animation; at its end the popup is hidden and disposed. */
    public void collapse() {
        closing = true;
        play();
    }

    /** Called as the animation starts, before its first step. */
    protected void onOpen() {
    }

    @Override
    protected void onStart() {
        onOpen();
    }

    @Override
    protected void onEnd() {
        onHide();
    }

    /**
     * dispose and deallocate resources for this expandable popup
     */
    @Override
    public void destroy() {
        // Only a closing popup is disposed; an opening one is left alone.
        final boolean runActions = RendererShapeSelector.isInlineMode();
        if (!isClosing()) {
            return;
        }
        if (!runActions) {
            // When StringUtils is not ready the window is disposed even if it is hidden.
            if (!StringUtils.isReady()) {
                getWindow().dispose();
                return;
            }
            if (!getWindow().isVisible()) return;
        }
        getWindow().dispose();
    }

    /**
     * get the full height for the provided window
     */
    protected int getWindowHeight(RendererShapeSelector window) {
        return window.getHeight();
    }

    @Override
    protected void onHide() {
        // In alt mode the window is destroyed only at the end of a close, so a finished open
        // leaves it shown.
        final boolean runActions = RendererShapeSelector.isAltMode();
        if (runActions) {
            if (isClosing()) {
                this.destroy();
            }
            return;
        }
        this.destroy();
    }

    /**
     * return the most appropriate ExpandablePopup given the window's height
     * and whether we're using opacity
     */
    static public ExpandablePopup create(RendererShapeSelector window, ExpandDirection eDirection) {
        // In alt mode, opacity support selects MouseHandler (35 steps, sleep 10) or FadePopup (20
        // steps, sleep 25); every other case falls through to SlidePopup.
        ExpandablePopup retval = null;
        final boolean runActions = RendererShapeSelector.isAltMode();
        boolean supportOpacity = ComponentUtils.covered(window);
        int nWindowHeight = supportOpacity ? 1 : 0;
        if (runActions) {
            if (supportOpacity) {
                retval = new MouseHandler(window, eDirection, 35, 10);
                return retval;
            }
            supportOpacity = StringUtils.isReady();
        }
        if (runActions) {
            if (supportOpacity) {
                retval = new FadePopup(window, eDirection, 20, 25);
                return retval;
            }
            nWindowHeight = window.getHeight();
        }
        // Slide timing from height: 300 gives initial 100, nSleep max(3.5, 15) = 15, nSteps 350 /
        // 15 = 23. A height under 3 still gives initial 1, so nSleep 350 and one step.
        final int initial = Math.max(1, nWindowHeight / STRIP_DIVISOR);
        int nSleep = (int) Math.max((double) TOTAL_SIZE / initial, (double) MIN_STRIP_SIZE);
        int nSteps = TOTAL_SIZE / nSleep;
        retval = new SlidePopup(window, eDirection, nSteps, nSleep);
        return retval;
    }

    static private final int STRIP_DIVISOR = 3;
    static private final int TOTAL_SIZE = 350;
    static private final int MIN_STRIP_SIZE = 15;

    static public boolean hasPositiveHeight(RendererShapeSelector window) {
        final boolean runActions = RendererShapeSelector.isAltMode();
        int commit = window.getHeight();
        // In alt mode the height is reduced to 1 or 0 before the low-bit test.
        if (runActions) {
            commit = commit > 0 ? 1 : 0;
        }
        return (commit & 1) != 0;
    }
}
