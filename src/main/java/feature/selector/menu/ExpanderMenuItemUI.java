/*
 * Menu-item UI for MenuOwner expanders that paints only a background and the item's icon. The item
 * is at most 20 pixels wide and takes the hidden size when its owner reports no expanded item. A
 * colour set through setHighlightColor replaces the normal background, for example from
 * InvokeRunnable. Clicks go to MenuOwner.fire instead of the usual menu-selection handling.
 */
package feature.selector.menu;

import feature.font.FontSupport;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.ComponentUI;

import veldaren.plaf.BladeMenuBarUI;
import veldaren.plaf.MenuItemUIBase;
import veldaren.plaf.ScrollBarUI;

import jutils.StringUtils;

public class ExpanderMenuItemUI extends MenuItemUIBase
{
    public ExpanderMenuItemUI()
    {
    }

    /**
     * Takes effect on the next paint; with flags, null falls back to the background colour passed
     * to paintMenuItem.
     */
    public void setHighlightColor(Color color)
    {
        highlightColor = color;
    }

    public static ComponentUI createUI(JComponent jcomponent)
    {
        return new ExpanderMenuItemUI();
    }

    @Override
    protected void paintMenuItem(Graphics g, JComponent jcomponent, Icon icon, Icon icon1, Color color, Color color1, int i)
    {
        JMenuItem menuItem = (JMenuItem)jcomponent;
        StringUtils[] flags = MenuSupport.getFlags();
        Color bkgd = highlightColor;
        // Without flags the highlight is used as is, even when null.
        if (flags != null)
            bkgd = highlightColor == null ? color : highlightColor;
        paintBackground(g, menuItem, bkgd);
        Icon icon2 = menuItem.getIcon();
        Dimension dimension = menuItem.getPreferredSize();
        if (icon2 != null)
        {
            boolean inMenuBar = menuItem.getParent() instanceof JMenuBar;
            double x;
            // Width used for centring: the preferred width inside a JMenuBar, otherwise the actual
            // width. For example, width 20 and a 16-pixel icon give iconX = (20 - 16) / 2 = 2.
            if (flags != null)
            {
                if (inMenuBar)
                    x = dimension.getWidth();
                else
                    x = menuItem.getWidth();
            }
            else
            {
                // Without flags the span is 0 or 1, so the icon starts at a negative offset, e.g.
                // (0 - 16) / 2 = -8.
                x = inMenuBar ? 1 : 0;
            }
            int iconX = (int)((x - icon2.getIconWidth()) / 2.0);
            double y;
            if (flags != null)
            {
                // The height choice is the reverse of the width choice: outside a menu bar the
                // preferred height is used, inside one the actual height.
                if (!inMenuBar)
                    y = dimension.getHeight();
                else
                    y = menuItem.getHeight();
            }
            else
            {
                y = inMenuBar ? 1 : 0;
            }
            icon2.paintIcon(jcomponent, g, iconX, (int)((y - icon2.getIconHeight()) / 2.0));
        }
    }

    /**
     * With flags: the hidden size when there is no expanded item, MAX_SIZE inside a JMenuBar, and
     * the base size elsewhere. Without flags, the hasExpandedItem result alone chooses MAX_SIZE.
     */
    @Override
    public Dimension getMaximumSize(JComponent jcomponent)
    {
        StringUtils[] flags = MenuSupport.getFlags();
        MenuOwner menuitem = (MenuOwner)jcomponent;
        boolean condition = menuitem.hasExpandedItem();
        if (flags != null)
        {
            if (!condition)
                return ScrollBarUI.HIDDEN_SIZE;
            condition = menuitem.getParent() instanceof JMenuBar;
        }
        if (condition)
            return MAX_SIZE;
        else
            return super.getMaximumSize(jcomponent);
    }

    /**
     * Hidden size whenever there is no expanded item. With flags, an item outside a menu bar keeps
     * its base size. Inside a menu bar the height is the font row height when the bar uses
     * BladeMenuBarUI, else the base height. Without flags the height is 1 in a menu bar and 0
     * elsewhere.
     */
    @Override
    public Dimension getPreferredSize(JComponent jcomponent)
    {
        StringUtils[] flags = MenuSupport.getFlags();
        MenuOwner menuitem = (MenuOwner)jcomponent;
        if (!menuitem.hasExpandedItem())
            return ScrollBarUI.HIDDEN_SIZE;
        Dimension dimension = super.getPreferredSize(jcomponent);
        Container parent = menuitem.getParent();
        boolean inMenuBar = parent instanceof JMenuBar;
        if (flags != null)
        {
            if (!inMenuBar)
                return dimension;
            inMenuBar = ((JMenuBar)parent).getUI() instanceof BladeMenuBarUI;
        }
        int i = inMenuBar ? 1 : 0;
        if (flags != null)
            i = inMenuBar ? FontSupport.forComponent(parent).getRowHeight() : dimension.height;
        // Width is capped at 20, e.g. a base width of 34 becomes 20 while 12 stays 12.
        dimension = new Dimension(Math.min(dimension.width, 20), i);
        return dimension;
    }

    /**
     * The selection manager is not consulted; the item must be a MenuOwner, whose fire runs its
     * action.
     */
    @Override
    protected void doClick(MenuSelectionManager menuselectionmanager)
    {
        ((MenuOwner)menuItem).fire();
    }

    private Color highlightColor;
    /**
     * The same 20-pixel limit appears as a literal in MAX_SIZE and getPreferredSize.
     */
    private static final int MAX_WIDTH = 20;
    /**
     * Height Integer.MAX_VALUE leaves the maximum height unbounded.
     */
    private static final Dimension MAX_SIZE = new Dimension(20, 0x7fffffff);

}
