/*
 * Holds one child's sizes for a single vertical layout pass: a minimum height raised to a floor,
 * the preferred size, and an allocated size that starts equal to preferred and is changed by the
 * caller through getAllocatedSize. Extra height is how far the allocation sits above the minimum,
 * and remaining height is how far preferred sits above the allocation; both clamp at zero.
 */
package veldaren.layout;

import java.awt.Component;
import java.awt.Dimension;

class ComponentSlot {

    private final Component component;
    private final Dimension allocatedSize;
    private final Dimension minimumSize;
    private final Dimension preferredSize;

    public int getAllocatedHeight() {
        return this.allocatedSize.height;
    }

    public int getMinimumHeight() {
        return this.minimumSize.height;
    }

    public boolean hasExtraHeight() {
        return getExtraHeight() > 0;
    }

    public ComponentSlot(Component component, int minimumChildHeight) {
        this.component = component;
        this.minimumSize = component.getMinimumSize();
        this.minimumSize.height = Math.max(minimumSize.height, minimumChildHeight);
        this.preferredSize = component.getPreferredSize();
        this.allocatedSize = new Dimension(this.preferredSize);
    }

    public int getExtraHeight() {
        // E.g. allocated 30 with minimum 20 gives 10, while allocated 15 gives 0 rather than -5.
        return allocatedSize.height - getMinimumHeight() > 0 ? allocatedSize.height - getMinimumHeight() : 0;
    }

    public int getRemainingHeight() {
        return preferredSize.height - getAllocatedHeight() > 0 ? preferredSize.height - getAllocatedHeight() : 0;
    }

    static Dimension getAllocatedSize(ComponentSlot slot) {
        return slot.allocatedSize;
    }

    static Component getComponent(ComponentSlot slot) {
        return slot.component;
    }
}
