/*
 * Abstract Swing button built from an Action that draws its normal and rollover icons from an
 * IconSet. updateIcons replaces that icon source from a ContextKey, and applyIcons pushes the
 * source's icons onto the button. configureFromAction combines the action's properties, a fallback
 * text, icons and a tooltip taken from the action's NAME value when the flags array is present.
 */
package jclient.popup;

import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;

import jutils.StringUtils;

import trader.common.ContextKey;

public abstract class ActionButton extends JButton {
    /**
     * Source of the normal and rollover icons; while it is null, applyIcons leaves the current
     * icons as they are.
     */
    private IconSet iconSource;

    public ActionButton(Action a) {
        super(a);
    }

    protected void updateIcons(ContextKey key) {
        StringUtils[] flags = TypeSelectAction.flags();
        if (flags != null) {
            // A null key clears both icons and drops the icon source before returning, so a later
            // font change cannot bring the old icons back.
            if (key == null) {
                setIcon(null);
                setRolloverIcon(null);
                iconSource = null;
                if (flags != null)
                    return;
            }

            iconSource = new ButtonIcons(this, key, this);
        }
        applyIcons(getFont());
    }

    /**
     * Overridden so that a font change also reapplies icons from the current source.
     */
    public void setFont(Font font) {
        super.setFont(font);
        applyIcons(font);
    }

    private void applyIcons(Font font) {
        // Needs both a source and a font; if either is missing, the button keeps the icons it
        // already has.
        if (iconSource != null && font != null) {
            setIcon(iconSource.icon());
            setRolloverIcon(iconSource.rolloverIcon());
        }
    }

    public String getToolTipText(MouseEvent e) {
        return super.getToolTipText();
    }

    protected void configureFromAction(Action a, String fallbackText, ContextKey key) {
        super.configurePropertiesFromAction(a);
        StringUtils[] flags = TypeSelectAction.flags();
        setText(fallbackText);
        updateIcons(key);
        String tooltip;

        if (flags != null) {
            if (a == null)
                tooltip = null;
            else {
                Object value = a.getValue(Action.NAME);
                tooltip = (String)value;
            }
        }
        else
            tooltip = (String)(Object)a;

        setToolTipText(tooltip);
    }

    public Action getHoverAction() {
        return null;
    }

    public void setHoverAction(Action a) {

    }
}
