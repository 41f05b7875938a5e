package scanner.filter.error2;

import java.awt.Point;

import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;

import jutils.StringUtils;

import trader.common.document.JtsTextField;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.document.PortfolioObserver;

/**
 * A text field that shows its error string in a popup placed beside it; subclasses supply the text
 * through errorString.
 */
public abstract class AbstractTextErrorHandler extends JtsTextField {
    public abstract String errorString();

    Popup m_tipWindow; // popup used to display the error tool tip window
    /**
     * Set by ValidityChangeListener: true while the field's content is invalid, false once it
     * becomes valid again.
     */
    boolean m_error;

    private final DelayedTask m_showTooltipSnoozer;
    private final DelayedTask m_hideTooltipSnoozer;
    /**
     * Static, so one guard state is shared by every instance; the static block below leaves it
     * active after class initialisation.
     */
    private static boolean guardActive;


    static {
        if (isGuardClear()) {
            setGuardActive(true);
        }
    }

    public AbstractTextErrorHandler(PortfolioObserver po) {
        super(po);

        final boolean engageGuard = isGuardClear();

        // The popup appears 500 ms after showTooltipDelayed and closes 3000 ms after it has been
        // shown.
        m_showTooltipSnoozer = DelayedTask.create(500, new ShowTooltipTask(this));
        m_hideTooltipSnoozer = DelayedTask.create(3000, new HideTooltipTask(this));

        changeDefaultValidityListener(new ValidityChangeListener(this));
        addFocusListener(new FocusTooltipListener(this));

        if (engageGuard) {
            StringUtils.setFlagged(StringUtils.isFlagged());
        }
    }

    void showTooltipDelayed() {
        m_showTooltipSnoozer.restart();
    }

    /**
     * Returns without showing unless the error string is non-empty and either the guard is clear
     * or the field is in error, focused and showing.
     */
    void showTooltip() {
        final boolean disengageGuard = isGuardClear();
        final String error = errorString();

        if (!(StringUtils.isNotEmpty(error) && (disengageGuard || (m_error
                && hasFocus() && isShowing())))) {
            return;
        }

        JToolTip tip = createToolTip();
        tip.setTipText(error);

        // The popup's left edge sits at the field's right edge: a field at x=100 that is 80 wide
        // puts the popup at x=180, same top.
        Point location = getLocationOnScreen();

        // Create a Point to place the tooltip
        Point p = new Point(location.x + getWidth(), location.y);

        // Any popup already open is closed first, so each field has at most one.
        hideTooltip();

        // Create the popup.
        m_tipWindow = PopupFactory.getSharedInstance()
                .getPopup(this, tip, p.x, p.y);

        // Show the popup
        m_tipWindow.show();

        // Set the tool tip text to null to stop the Swing ToolTip renderer
        // from also displaying the text.
        setToolTipText(null);

        // Every popup shown also gets its automatic close scheduled.
        hideTooltipDelayed();
    }

    void hideTooltipDelayed() {
        m_hideTooltipSnoozer.restart();
    }

    void hideTooltip() {
        final boolean engageGuard = isGuardClear();

        if (engageGuard || m_tipWindow != null) {
            m_tipWindow.hide();
            m_tipWindow = null;
        }
    }

    /**
     * Sets or clears the state of the static AbstractTextErrorHandler guard.
     *
     * @param guardActive Set to true to activate the guard, false to clear it.
     */
    public static void setGuardActive(boolean guardActive) {
        AbstractTextErrorHandler.guardActive = guardActive;
    }

    /**
     * Gets the state of the AbstractTextErrorHandler guard.
     *
     * @return A boolean value true if the guard is currently active.
     */
    public static boolean isGuardActive() {
        return guardActive;
    }

    /**
     * The inverse of isGuardActive.
     */
    public static boolean isGuardClear() {
        return !isGuardActive();
    }
}
