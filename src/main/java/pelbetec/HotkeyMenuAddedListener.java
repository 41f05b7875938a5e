/*
 * Container listener that records added menu elements with its label through
 * ExecutionRecord.record. When flags() is null, it skips the element it was built for and any
 * child that is not a MenuElement, so only other added menu elements are recorded. Removals are
 * ignored.
 */
package pelbetec;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.MenuElement;

final class HotkeyMenuAddedListener
        implements ContainerListener {

    final MenuElement element;
    final String label;

    HotkeyMenuAddedListener(MenuElement menuElement, String label) {
        this.element = menuElement;
        this.label = label;
    }

    @Override
    public void componentRemoved(ContainerEvent containerEvent) {
    }

    @Override
    public void componentAdded(ContainerEvent containerEvent) {
        int[] flags = HotkeyAction.flags();
        Component child = containerEvent.getChild();
        if (flags == null) {
            if (child == element) {
                return;
            }
            if (!(containerEvent.getChild() instanceof MenuElement)) {
                return;
            }
            child = containerEvent.getChild();
        }
        ExecutionRecord.record((MenuElement) child, label);
    }
}
