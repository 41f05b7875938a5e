/*
 * Horizontal toolbar with previous-page and next-page buttons built from NextPageAction and
 * PreviousPageAction, both bound to the desktop hotkey manager. buildToolbar places the buttons
 * between two gaps, colors them from the NewsPanel UIManager keys and gives each an HTML tooltip
 * that names its hotkey. The owning window disables both buttons when a page change starts. It
 * later calls setButtonsVisible, which shows or hides each button, re-enables both and clears
 * rollover. destroyButtons releases both buttons when the window is disposed.
 */
package feature.rss.details;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import jclient.ClientContext;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;

import jtoolbar.ToolbarButton;

import veldaren.ActionButton;

import jutils.StringUtils;

import trader.action.TicketActionAdapter;
import trader.common.ComponentUtils;

/**
 * Toolbar with the 'previous page' and 'next page' buttons.
 *
 */
public class NewsToolbar extends JPanel {

    /**
     * 'Previous page' button
     */
    private final ToolbarButton previousButton;

    /**
     * 'Next page' button
     */
    private final ToolbarButton nextButton;

    private final TicketActionAdapter nextAction;
    private final TicketActionAdapter previousAction;

    /**
     * Looked up from the client context on each call, so the main frame and its desktop must
     * already exist when the toolbar is built.
     */
    private static HotkeyMgr getHotkeyManager()
    {
        ClientContext context = ClientContext.instance();
        return context.getMainFrame().getDesktop().getHotkeySupport().getHotkeyMgr();
    }

    /**
     * Constructor
     */
    public NewsToolbar() {
        // Actions are created first, because each button is produced by its action.
        this.nextAction = NextPageAction.create(getHotkeyManager());
        this.previousAction = PreviousPageAction.create(getHotkeyManager());
        this.previousButton = previousAction.createToolbarButton();
        this.nextButton = nextAction.createToolbarButton();
        buildToolbar();
    }

    public void disableButtons() {
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
    }

    /**
     * Layout buttons
     */
    private void buildToolbar() {
        // Buttons show no text, and the next button's text position is set to the left of its
        // icon.
        previousButton.setShowText(false);
        nextButton.setShowText(false);
        nextButton.getButton().setHorizontalTextPosition(SwingConstants.LEFT);
        
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(ComponentUtils.createGap());
        add(previousButton);
        int[] guard = NewsreadContentHolder.flowGuard();
        add(nextButton);
        add(ComponentUtils.createGap());
        setBackground(UIManager.getColor("NewsPanel.background"));
        nextButton.setBackground(UIManager.getColor("NewsPanel.background"));
        nextButton.setForeground(UIManager.getColor("NewsPanel.foreground"));
        previousButton.setBackground(UIManager.getColor("NewsPanel.background"));
        previousButton.setForeground(UIManager.getColor("NewsPanel.foreground"));

        // Both wrappers carry the AnchorToolbarButton value under CUSTOM_UI_KEY.
        nextButton.putClientProperty("CUSTOM_UI_KEY", "AnchorToolbarButton");
        previousButton.putClientProperty("CUSTOM_UI_KEY", "AnchorToolbarButton");

        ActionButton button = nextButton.getButton();
        // With a non-null guard, the next button gets its tooltip and style when it has an inner
        // ActionButton. Then button switches to the previous button's inner ActionButton for the
        // block below.
        if (guard != null) {
            if (button != null) {
                HotkeyAction key = nextAction.getHotkeyAction();
                // The tooltip combines the action title and its hotkey keystroke and is converted
                // to HTML; the hotkey action must not be null, since getKeyStroke is called on it.
                nextButton.getButton().setToolTipText(StringUtils.toHtml(ToolbarButton.formatTooltip(getHotkeyManager(), nextAction.getTitle(), key, key.getKeyStroke(), true)));
                styleButton(nextButton.getButton());
            }
            button = previousButton.getButton();
        }
        if (button != null) {
            HotkeyAction key = previousAction.getHotkeyAction();
            previousButton.getButton().setToolTipText(StringUtils.toHtml(ToolbarButton.formatTooltip(getHotkeyManager(), previousAction.getTitle(), key, key.getKeyStroke(), true)));
            styleButton(previousButton.getButton());
        }
    }

    /**
     * Applies the NewsPanel colors both directly and as CUSTOM_* client properties: foreground,
     * background, disabled and editable foreground, and focused background.
     */
    private void styleButton(ActionButton styledButton) {
        styledButton.setBackground(UIManager.getColor("NewsPanel.background"));
        styledButton.setForeground(UIManager.getColor("NewsPanel.foreground"));
        styledButton.putClientProperty("CUSTOM_FOREGROUND_KEY", UIManager.getColor("NewsPanel.foreground"));
        styledButton.putClientProperty("CUSTOM_BACKGROUND_KEY", UIManager.getColor("NewsPanel.background"));
        styledButton.putClientProperty("CUSTOM_DISABLED_FOREGROUND_KEY", UIManager.getColor("NewsPanel.disabledForeground"));
        styledButton.putClientProperty("CUSTOM_EDITABLE_FOREGROUND_KEY", UIManager.getColor("NewsPanel.editableForeground"));
        styledButton.putClientProperty("CUSTOM_FOCUS_KEY", UIManager.getColor("NewsPanel.focusedBackground"));
    }

    /**
     * Alter 'previous', 'next' buttons visibility
     *
     * @param previousVisible new state for 'previous' button
     * @param nextVisible new state for 'next' button
     */
    public void setButtonsVisible(boolean previousVisible, boolean nextVisible) {
        int[] guard = NewsreadContentHolder.flowGuard();
        // Both buttons are re-enabled whatever their visibility, which undoes disableButtons.
        previousButton.setVisible(previousVisible);
        previousButton.setEnabled(true);
        nextButton.setVisible(nextVisible);
        nextButton.setEnabled(true);
        ActionButton button = nextButton.getButton();
        // With a non-null guard, rollover is reset on each inner button that exists, and the
        // method returns early when the previous button has none.
        if (guard != null) {
            if (button != null) {
                nextButton.getButton().getModel().setRollover(false);
            }
            button = previousButton.getButton();
            if (button == null) {
                return;
            }
        }
        button.getModel().setRollover(false);
    }

    public void destroyButtons() {
        // Called from NewsPanelWindow.dispose to release both button wrappers.
        nextButton.destroy();
        previousButton.destroy();
    }

}
