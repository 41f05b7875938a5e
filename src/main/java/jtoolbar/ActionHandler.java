package jtoolbar;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import pelbetec.HotkeyMgr;

import veldaren.JtsButton;

/**
 * A split toolbar control: a primary button that runs an action and, when it has menu entries, a
 * secondary button that drops down their menu. Both buttons show hover and press by their
 * borders; only one control at a time holds a press.
 */
public class ActionHandler extends JPanel {
    /** The control the mouse was pressed on and not yet released; null when none. */
    private static ActionHandler pressedOwner;

    private final JtsButton primaryButton;
    private AbstractButton secondaryButton;
    private final Object iconKey;
    /** Whether the menu entries use their large components. */
    private final boolean largeMenu;
    private JPopupMenu popup;
    private boolean active = true;
    private boolean alwaysArmed;
    private boolean highlightsPrimary = true;
    private String customTooltip;

    /**
     * @param action the action of the primary button
     * @param iconKey the key of the secondary button's icon
     * @param hotkeyMgr the hotkeys shown in the menu entries
     * @param handlers the menu entries; none makes a control without a secondary button
     * @param largeMenu whether the menu entries use their large components
     */
    public ActionHandler(Action action, Object iconKey, HotkeyMgr hotkeyMgr, ToolbarMenuEntry[] handlers,
            boolean largeMenu) {
        super(new BorderLayout());
        setOpaque(false);
        this.iconKey = iconKey;
        this.largeMenu = largeMenu;
        this.primaryButton = new JtsButton(action);
        primaryButton.setFocusable(false);
        primaryButton.setBorder(ToolbarButton.NORMAL_BORDER);
        primaryButton.addMouseListener(new ToolbarMouseHandler(this));
        add(primaryButton, BorderLayout.CENTER);
        if (handlers != null && handlers.length > 0) {
            ToolbarMenuButton menuButton = new ToolbarMenuButton(this, hotkeyMgr, handlers);
            menuButton.setFocusable(false);
            menuButton.addMouseListener(new ButtonHoverHandler(this));
            secondaryButton = menuButton;
            add(menuButton, BorderLayout.EAST);
        } else {
            secondaryButton = null;
        }
    }

    /**
     * Puts the menu button in place of the one the constructor made, for controls whose menu
     * button is built after their own state is set.
     */
    void setMenuButton(ToolbarMenuButton menuButton) {
        if (secondaryButton != null) {
            remove(secondaryButton);
        }
        menuButton.setFocusable(false);
        menuButton.addMouseListener(new ButtonHoverHandler(this));
        secondaryButton = menuButton;
        add(menuButton, BorderLayout.EAST);
        revalidate();
    }

    static boolean isActive(ActionHandler handler) {
        return handler.active;
    }

    /** Turns the control's mouse handling on or off, e.g. while the toolbar is being edited. */
    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            ToolbarButton.showNormal(primaryButton);
            ToolbarButton.showNormal(secondaryButton);
        }
    }

    static boolean isAlwaysArmed(ActionHandler handler) {
        return handler.alwaysArmed;
    }

    /** Lets the primary button show hover and press even while disabled. */
    public void setAlwaysArmed(boolean alwaysArmed) {
        this.alwaysArmed = alwaysArmed;
    }

    static boolean highlightsPrimary(ActionHandler handler) {
        return handler.highlightsPrimary;
    }

    /** Whether both buttons light up together, so the control looks like one. */
    public void setHighlightsPrimary(boolean highlightsPrimary) {
        this.highlightsPrimary = highlightsPrimary;
    }

    static JtsButton getPrimaryButton(ActionHandler handler) {
        return handler.primaryButton;
    }

    static AbstractButton getSecondaryButton(ActionHandler handler) {
        return handler.secondaryButton;
    }

    static JPopupMenu getPopup(ActionHandler handler) {
        return handler.popup;
    }

    static void setPopup(ActionHandler handler, JPopupMenu popup) {
        handler.popup = popup;
    }

    static Object getIconKey(ActionHandler handler) {
        return handler.iconKey;
    }

    static boolean getMenuContext(ActionHandler handler) {
        return handler.largeMenu;
    }

    static boolean hasCustomTooltip(ActionHandler handler) {
        return handler.customTooltip != null;
    }

    static String getCustomTooltip(ActionHandler handler) {
        return handler.customTooltip;
    }

    /** A tooltip shown instead of the menu button's own; null goes back to that one. */
    public void setCustomTooltip(String tooltip) {
        this.customTooltip = tooltip;
    }

    static synchronized ActionHandler getPressedOwner() {
        return pressedOwner;
    }

    static synchronized void setPressedOwner(ActionHandler owner) {
        pressedOwner = owner;
    }

    /** Whether the first mouse button is held during the event. */
    static boolean isButtonDown(MouseEvent event) {
        return (event.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0;
    }

    static void showNormal(AbstractButton button) {
        ToolbarButton.showNormal(button);
    }

    static void showRollover(AbstractButton button) {
        ToolbarButton.showRollover(button);
    }

    static void showPressed(AbstractButton button) {
        ToolbarButton.showPressed(button);
    }

    /** The mouse entered the primary button. */
    void onHoverStart() {
        showRollover(primaryButton);
        if (highlightsPrimary) {
            showRollover(secondaryButton);
        }
    }

    /** The mouse left the primary button. */
    void onHoverEnd() {
        showNormal(primaryButton);
        if (highlightsPrimary) {
            showNormal(secondaryButton);
        }
    }

    /** Drops the menu down below the control. */
    void showPopup() {
        if (popup == null || !isShowing() || popup.getComponentCount() == 0) {
            return;
        }
        showPressed(secondaryButton);
        popup.show(this, 0, getHeight());
    }
}
