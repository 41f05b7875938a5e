/*
 * JMenuItem acting as an expander button for a selector menu, driven by an ActionAdapter built
 * from a MenuManager and a MenuPopupHandler. With flags, the constructor installs
 * ExpanderMenuItemUI, a tooltip and an ExpanderChangeListener. That listener and ExpanderTimerTask
 * use the static accessors below to toggle the expanded flag and manage the delayed timer, which
 * fire cancels before running the action. hasExpandedItem decides whether the UI shows the item at
 * all.
 */
package feature.selector.menu;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.ToolTipManager;

import ji18n.Language;

import veldaren.plaf.ColorShiftUI;
import veldaren.plaf.Flags;
import veldaren.plaf.HtmlEditor;
import veldaren.plaf.ScrollBarUI;

import jutils.StringUtils;

import twslaunch.jutils.thread.DelayedTask;

public class MenuOwner extends JMenuItem implements ColorShiftUI
{
    /**
     * Returns the controller.
     *
     * @return the controller
     */
    public SelectorMenu getController()
    {
        // The cast succeeds only when the current action is a SelectorMenu; a null action yields
        // null.
        return (SelectorMenu) getAction();
    }

    /**
     * Without flags only the action is set; parent, model, UI, tooltip and listener stay unset,
     * and the code here reads parent and model only on flag paths.
     */
    public MenuOwner(MenuManager model, MenuPopupHandler parent)
    {
        super(new ActionAdapter(model, parent));
        StringUtils[] flags = MenuSupport.getFlags();
        if (flags != null)
        {
            // Not opaque in a menu bar, so the bar's own background shows behind the item.
            if (parent.getMenuElement() instanceof JMenuBar)
                setOpaque(false);
            this.parent = parent;
            this.model = model;
            setToolTipText(Language.getText("Expander_Tooltip"));
            setUI(ExpanderMenuItemUI.createUI(this));
            expanded = false;
            addChangeListener(new ExpanderChangeListener(this));
        }
    }

    /**
     * Minimum equals preferred, so layouts cannot shrink the item below it, including when the
     * preferred size is the hidden size.
     */
    @Override
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    /**
     * Reloads the icon at the new font's point size from the controller's icon source; with flags,
     * a null controller skips the icon update.
     */
    @Override
    public void setFont(Font font)
    {
        super.setFont(font);
        StringUtils[] flags = MenuSupport.getFlags();
        SelectorMenu controller = getController();
        if (flags != null)
        {
            if (controller == null)
                return;
            controller = getController();
        }
        setIcon(Flags.getIcon(controller.getIconSource(), font.getSize()));
    }

    public void clearHover()
    {
        // 505 is MOUSE_EXITED; a synthetic exit tells the shared ToolTipManager the pointer left
        // this item before it is repainted.
        ToolTipManager.sharedInstance().mouseExited(new MouseEvent(this, 505, System.currentTimeMillis(), 0, 0, 0, 0, false));
        repaint();
    }

    private void startExpander()
    {
        // Each call starts a new ColorFlashThread; it is reached through startExpanderOf from
        // ExpanderTimerTask.
        new ColorFlashThread(this, "JTS-Expander").start();
    }

    /**
     * With flags, returns false when model.isForYouSelected(). Otherwise it scans the parent
     * handler's container for a JMenuItem that HtmlEditor supports and whose ScrollBarUI model
     * reports an expanded item. Without flags, it scans this item's own children, stops at the
     * first without testing it, and returns false.
     */
    public boolean hasExpandedItem()
    {
        StringUtils[] flags = MenuSupport.getFlags();
        JComponent containerComponent = this;
        if (flags != null)
        {
            if (model.isForYouSelected())
                return false;
            containerComponent = parent.getContainer();
        }
        for (Component component : containerComponent.getComponents())
        {
            if (flags != null)
            {
                if (JMenuItem.class.isInstance(component))
                {
                    JMenuItem item = (JMenuItem) component;
                    if (HtmlEditor.isSupported(item) && (item.getUI() instanceof ScrollBarUI))
                    {
                        ScrollBarUI itemUI = null;
                        itemUI = (ScrollBarUI) item.getUI();
                        if (itemUI.getModel().isExpandedItem())
                            return true;
                    }
                }
            }
            if (flags == null)
                break;
        }
        return false;
    }

    /**
     * With flags, MOUSE_RELEASED fires the action and skips default handling, and other events go
     * to the base handler. Without flags, every mouse event fires the action and none reach the
     * base handler.
     */
    @Override
    protected void processMouseEvent(MouseEvent e)
    {
        StringUtils[] flags = MenuSupport.getFlags();
        if (flags != null)
        {
            // 502 is MOUSE_RELEASED
            if (e.getID() == 502)
            {
                fire();
                return;
            }
            super.processMouseEvent(e);
        }
        if (flags != null)
            return;
        fire();
    }

    /**
     * The action receives a null event, so its actionPerformed must not depend on the event
     * argument.
     */
    public void fire()
    {
        StringUtils[] flags = MenuSupport.getFlags();
        if (flags != null)
        {
            if (timer != null)
                timer.cancel();
        }
        getAction().actionPerformed(null);
    }

    /**
     * With flags, an unset key reads as an empty string; without flags, null is returned as is.
     */
    @Override
    public String getThemeKey()
    {
        StringUtils[] flags = MenuSupport.getFlags();
        if (flags != null)
        {
            if (themeKey == null)
                return "";
        }
        return themeKey;
    }

    @Override
    public void setThemeKey(String s)
    {
        themeKey = s;
    }

    /**
     * Package-level accessors let ExpanderChangeListener and ExpanderTimerTask read and write the
     * private expanded flag and timer.
     */
    static boolean isExpanded(MenuOwner menuowner)
    {
        return menuowner.expanded;
    }

    /**
     * Returns the value written, so a caller can assign and test in one expression.
     */
    static boolean setExpanded(MenuOwner menuowner, boolean flag)
    {
        menuowner.expanded = flag;
        return flag;
    }

    static DelayedTask getTimer(MenuOwner menuowner)
    {
        return menuowner.timer;
    }

    static DelayedTask setTimer(MenuOwner menuowner, DelayedTask delayedtask)
    {
        return menuowner.timer = delayedtask;
    }

    static void startExpanderOf(MenuOwner menuowner)
    {
        menuowner.startExpander();
    }

    private String themeKey;
    private boolean expanded;
    /**
     * Null until ExpanderChangeListener creates it on the first expansion; reused after that.
     */
    private DelayedTask timer;
    private MenuPopupHandler parent;
    private MenuManager model;
}
