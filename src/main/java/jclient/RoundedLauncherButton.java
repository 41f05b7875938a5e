/*
 * Launcher button with a rounded UI, no filled content area and no focus, showing an icon from a
 * context key and an optional tooltip. In primary mode its preferred size hugs the icon plus a
 * small padding.
 */
package jclient;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;

import trader.action.WindowAction;
import trader.common.ContextKey;

import twslaunch.veldaren.LauncherButton;
import twslaunch.veldaren.plaf.LauncherRoundedButtonUI;
import twslaunch.trader.common.tag.TagValue;

class RoundedLauncherButton extends LauncherButton {

    private static final Insets PADDING = new Insets(2, 2, 3, 2);

    public RoundedLauncherButton(WindowAction action, TagValue tip) {
        // Takes the icon key from the action itself.
        this(action, action.iconKey(), tip);
    }

    public RoundedLauncherButton(Action action, ContextKey icon, TagValue tip) {
        super(action);
        boolean secondary = ClientContext.secondaryFlag();
        setUI(LauncherRoundedButtonUI.createUI(this));
        setContentAreaFilled(false);
        setFocusable(false);
        // Rounding is switched on, and a null icon key tolerated, only outside secondary mode.
        if(!secondary){
            LauncherRoundedButtonUI.setRounded(this, true);
            if (icon != null) {
                setIcon(icon.icon());
            }
        }else
            setIcon(icon.icon());
        if (tip != null) {
            setToolTipText(tip.text());
        }
    }

    /**
     * Sizes the button to its icon plus padding unless a preferred size was set.
     */
    @Override
    public Dimension getPreferredSize() {
        boolean primary = ClientContext.primaryFlag();
        final Icon icon = getIcon();
        if(!primary || icon == null || super.isPreferredSizeSet()) return super.getPreferredSize();
        // Example: a 24 by 24 icon gives 2+24+2 by 2+24+3, that is 28 by 29.
        return new Dimension(PADDING.left + icon.getIconWidth() + PADDING.right,
                PADDING.top + icon.getIconHeight() + PADDING.bottom);
    }

}
