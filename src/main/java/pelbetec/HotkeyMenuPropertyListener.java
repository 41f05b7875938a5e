/*
 * Property listener that acts at most once. On its first property change it unregisters itself
 * from the element it was built for. Then, when flags() is null, it records the event source with
 * the label through ExecutionRecord.record, but only if that source is a MenuElement other than
 * the element.
 */
package pelbetec;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.MenuElement;

final class HotkeyMenuPropertyListener
        implements PropertyChangeListener {

    final MenuElement element;
    final String label;

    HotkeyMenuPropertyListener(MenuElement menuElement, String label) {
        this.element = menuElement;
        this.label = label;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeevent) {
        ((JComponent) element).removePropertyChangeListener(this);

        int[] flags = HotkeyAction.flags();
        Object source = propertyChangeevent.getSource();
        // Since the listener is attached to the element, events whose source is that element
        // itself are dropped here.
        if (flags == null) {
            if (source == element) {
                return;
            }
            if (!(propertyChangeevent.getSource() instanceof MenuElement)) {
                return;
            }
            source = propertyChangeevent.getSource();
        }
        ExecutionRecord.record((MenuElement) source, label);
    }
}
