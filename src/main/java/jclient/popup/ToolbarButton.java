/*
 * Flat toolbar button built from a WindowAction. The constructor loads icons for the context key,
 * clears the text, and turns off content fill, focus painting and border painting behind a
 * 2-by-5-pixel empty border. setUI always installs the shared RolloverButtonUI, and updateIcons
 * re-enables rollover after each icon change. getHotkeyComponent delegates to the nearest
 * enclosing HotkeyContainer.
 */
package jclient.popup;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.ButtonUI;

import pelbetec.HotkeyContainer;

import jutils.StringUtils;

import trader.action.WindowAction;
import trader.common.ContextKey;

public class ToolbarButton extends ActionButton implements HotkeyContainer {
    private static final Border emptyBorder = BorderFactory.createEmptyBorder(2, 5, 2, 5);

    public ToolbarButton(final WindowAction a, final ContextKey key) {
        super(a);
        setFocusable(true);
        updateIcons(key);

        setText("");
        setIconTextGap(0);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setBorderPainted(false);
        setBorder(emptyBorder);
        setBackground(null);
    }

    @Override
    protected void updateIcons(ContextKey key) {
        super.updateIcons(key);
        setRolloverEnabled(true);
    }

    /**
     * The UI argument is ignored, so look-and-feel updates also end up with RolloverButtonUI.
     */
    public void setUI(ButtonUI ui) {
        super.setUI(RolloverButtonUI.createUI(this));
    }

    @Override
    public Component getHotkeyComponent() {
        StringUtils[] flags = TypeSelectAction.flags();
        // With the flags array present, the method returns null when no ancestor is a
        // HotkeyContainer.
        HotkeyContainer ancestor = (HotkeyContainer)SwingUtilities.getAncestorOfClass(HotkeyContainer.class, this);
        if (flags != null)
            if (ancestor == null)
                return null;
            
        return ancestor.getHotkeyComponent();
    }
}
