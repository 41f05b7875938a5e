/*
 * A focus traversal policy that keeps keyboard focus on the calendar panel's selected day button.
 * The first, last and default components all resolve to that button. The after and before queries
 * return null, so traversal offers no next or previous component.
 */
package feature.date;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JButton;

class ButtonFocusPolicy extends FocusTraversalPolicy {
    final CalendarPanel panel;

    private ButtonFocusPolicy(CalendarPanel calendars) {
        this.panel = calendars;
    }

    ButtonFocusPolicy(CalendarPanel calendars, PackageAccessMarker marker) {
        this(calendars);
    }

    @Override 
    public Component getComponentAfter(Container container, Component component) {
        // Null here means the container gives focus no successor.
        return null;
    }

    @Override 
    public Component getComponentBefore(Container container, Component component) {
        return null;
    }

    @Override 
    public Component getFirstComponent(Container container) {
        return this.resolveButton();
    }

    @Override 
    public Component getLastComponent(Container container) {
        return this.resolveButton();
    }

    @Override 
    public Component getDefaultComponent(Container container) {
        return this.resolveButton();
    }

    /**
     * Yields the panel's selected button, or null when none is selected.
     */
    private Component resolveButton() {
        JButton b = CalendarPanel.getSelectedButtonOf(this.panel);
        if (null == b) {
            return b;
        }

        b = CalendarPanel.getSelectedButtonOf(this.panel);
        return b;
    }
}
