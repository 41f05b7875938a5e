/*
 * A vertical BoxLayout in which DividerComponent children resize their neighbours when dragged.
 * Adding a divider attaches a DividerDragHandler tied to this layout. moveDivider then moves
 * height one pixel at a time: it grows the nearest suitable visible component on one side, shrinks
 * one on the other, and relayouts after each pixel. Heights are set as preferred sizes, and
 * refreshSizes copies current sizes into preferred sizes. Forward searches share the lastIndex
 * field, which findNext tries first.
 */
package feature.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.SwingUtilities;

import trader.common.ComponentUtils;

public class SplitBoxLayout extends BoxLayout {
    protected int spacing = Integer.MAX_VALUE;

    private Container container;
    /**
     * -1 means no forward match yet. Every successful scanForward overwrites it, and nothing shown
     * resets it.
     */
    private int lastIndex = -1;

    public SplitBoxLayout(Container target) {
        super(target, BoxLayout.Y_AXIS);
        container = target;
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        // Every divider added gets a DividerDragHandler bound to this layout as its resize handler.
        if (comp instanceof DividerComponent) {
            ((DividerComponent) comp).addResizeHandler(new DividerDragHandler(this, (DividerComponent) comp), true);
        }
        super.addLayoutComponent(comp, constraints);
    }

    /**
     * A positive dx moves the divider down: the component above grows and the one below shrinks.
     * For dx = 3 there are up to three one-pixel steps, and the loop stops early once either side
     * has no candidate. Each step reads getSize() again, so progress depends on the relayout
     * having applied the previous step.
     */
    protected void moveDivider(DividerComponent divider, int dx) {
        int dividerIndex = indexOf(divider);
        if (dx > 0) {
            while (dx > 0) {
                boolean moved = false;
                // When moving down, the component above must be able to grow and the one below
                // must be able to shrink.
                Component prev = findPrevious(dividerIndex, true);
                Component next = findNext(dividerIndex, false);
                if (prev != null && next != null) {
                    Dimension r = prev.getSize();
                    ++r.height;
                    prev.setPreferredSize(r);
                    r = next.getSize();
                    --r.height;
                    next.setPreferredSize(r);
                    moved = true;
                    --dx;
                    ComponentUtils.relayout(container);
                }
                if (!moved) {
                    // can't resize;
                    break;
                }
            }
        } else if (dx < 0) {
            while (dx < 0) {
                boolean moved = false;
                // When moving up, the roles swap: the component above must shrink and the one
                // below must grow.
                Component prev = findPrevious(dividerIndex, false);
                Component next = findNext(dividerIndex, true);
                if (prev != null && next != null) {
                    Dimension r = prev.getSize();
                    --r.height;
                    prev.setPreferredSize(r);
                    r = next.getSize();
                    ++r.height;
                    next.setPreferredSize(r);
                    moved = true;
                    ++dx;
                    ComponentUtils.relayout(container);
                }
                if (!moved) {
                    break;
                }
            }
        }
    }

    private Component findPrevious(int toStopAt, boolean needGrow) {
        // Walks backwards from just before the index, skipping hidden components, and returns the
        // nearest one that passes the check. It returns null if none does, for example for a
        // divider at index 0.
        for (int i = toStopAt - 1; i >= 0; i--) {
            Component comp = container.getComponent(i);
            if (!comp.isVisible()) {
                continue;
            }
            if (needGrow) {
                if (canGrow(comp)) {
                    return comp;
                }
            } else {
                if (canShrink(comp)) {
                    return comp;
                }
            }
        }
        return null;
    }

    // Tries the components after the last match first, then from the given index.
    private Component findNext(int toStartAt, boolean needGrow) {
        // If the last match lies at or past the start index, the search resumes after it. For a
        // divider at 2 with lastIndex 3, it scans from 4 and falls back to scanning from 2 only if
        // nothing is found.
        Component next = null;
        if (lastIndex >= toStartAt) {
            next = scanForward(lastIndex + 1, needGrow);
        }
        if (next == null) {
            next = scanForward(toStartAt, needGrow);
        }
        return next;
    }

    private Component scanForward(int startIndex, boolean needGrow) {
        // The scan starts at startIndex itself, and a hit is recorded in lastIndex.
        for (int i = startIndex; i < container.getComponentCount(); i++) {
            Component comp = container.getComponent(i);
            if (comp.isVisible()) {
                if (needGrow) {
                    if (canGrow(comp)) {
                        lastIndex = i;
                        return comp;
                    }
                } else {
                    if (canShrink(comp)) {
                        lastIndex = i;
                        return comp;
                    }
                }
            }
        }
        return null;
    }

    protected int indexOf(DividerComponent divider) {
        // Matching is by identity, and a divider that is not a child of the container throws a
        // RuntimeException.
        for (int i = 0; i < container.getComponentCount(); i++) {
            if (container.getComponent(i) == divider) {
                return i;
            }
        }
        throw new RuntimeException("invalid component");
    }

    protected void refreshSizes() {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component comp = container.getComponent(i);
            // Hidden components keep their old preferred size, and only visible ones take their
            // current on-screen size.
            if (comp.isVisible()) {
                comp.setPreferredSize(comp.getSize());
            }
        }
    }

    int toLocalY(MouseEvent mouse) {
        // Converts the event into the container's coordinate space, so Y can be compared with
        // child positions whatever component the event came from.
        mouse = SwingUtilities.convertMouseEvent(mouse.getComponent(), mouse, container);
        return mouse.getY();
    }

    static private boolean canShrink(Component c) {
        // The comparisons are strict: a component already at its minimum cannot shrink, and one at
        // its maximum cannot grow.
        return c.getSize().height > c.getMinimumSize().height;
    }

    static private boolean canGrow(Component c) {
        return c.getSize().height < c.getMaximumSize().height;
    }

    /**
     * Static wrappers that let other package classes reach the private searches. previousResizable
     * and findPreviousFor do the same thing, as do nextResizable and findNextFor, and the next
     * variants also update lastIndex.
     */
    static Component previousResizable(SplitBoxLayout layout, int index, boolean needGrow) {
        return layout.findPrevious(index, needGrow);
    }

    static Component nextResizable(SplitBoxLayout layout, int index, boolean needGrow) {
        return layout.findNext(index, needGrow);
    }

    static Component findPreviousFor(SplitBoxLayout layout, int index, boolean needGrow) {
        return layout.findPrevious(index, needGrow);
    }

    static Component findNextFor(SplitBoxLayout layout, int index, boolean needGrow) {
        return layout.findNext(index, needGrow);
    }
}
