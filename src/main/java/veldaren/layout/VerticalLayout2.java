/*
 * Stacks a container's visible children top to bottom, each as wide as the inner area, with gap
 * pixels between neighbours. layoutContainer wraps each visible child in a ComponentSlot whose
 * height starts at preferred; if the stacked heights and gaps fit, they are used unchanged,
 * otherwise shrinkable slots drop to their minimum and the spare height is dealt back to them in
 * equal rounds up to their preferred heights. No per-component state is kept between calls, so the
 * add, remove and invalidate hooks do nothing.
 */
package veldaren.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class VerticalLayout2 implements LayoutManager2 {

    /**
     * Floor on each child's height, applied through ComponentSlot and by preferredLayoutSize;
     * minimumLayoutSize does not use it.
     */
    private int minimumChildHeight;
    /**
     * Vertical space between consecutive visible children, with none before the first or after the
     * last.
     */
    private int gap;

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public void addLayoutComponent(Component comp, Object constraints) {
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.0F;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.0F;
    }

    public void invalidateLayout(Container target) {
    }

    public Dimension maximumLayoutSize(Container target) {
        // The maximum is whatever size the container has at the moment.
        return target.getSize();
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setMinimumChildHeight(int minimumChildHeight) {
        this.minimumChildHeight = minimumChildHeight;
    }

    /**
     * Each visible child adds the larger of minimumChildHeight and its preferred height, and the
     * width is the widest minimum width. minimumChildHeight is 0 until set, so until then children
     * add their preferred height.
     */
    public Dimension preferredLayoutSize(Container target) {
        Dimension preferred = new Dimension();

        Insets insets = target.getInsets();
        preferred.height += (insets.top + insets.bottom);

        int visibleChildren = 0;
        for (int i = 0; i < target.getComponentCount(); i++) {
            Component component = target.getComponent(i);
            if (component.isVisible()) {
                Dimension preferredSize = component.getPreferredSize();
                Dimension minimumSize = component.getMinimumSize();

                preferred.height += Math.max(this.minimumChildHeight, preferredSize.height);

                preferred.width = Math.max(preferred.width, minimumSize.width);

                visibleChildren++;
            }
        }

        preferred.width += (insets.left + insets.right);

        if (visibleChildren > 0) {
            // One gap between each pair of visible children, as minimumLayoutSize and
            // layoutContainer use. Three children with gap 5 add 10 here.
            preferred.height += (visibleChildren - 1) * this.gap;
        }

        return preferred;
    }

    public Dimension minimumLayoutSize(Container target) {
        // Sums the children's own minimum heights, without the minimumChildHeight floor, plus
        // insets and gaps.
        Dimension minimum = new Dimension();

        Insets insets = target.getInsets();
        minimum.height += (insets.top + insets.bottom);

        int visibleChildren = 0;
        for (int i = 0; i < target.getComponentCount(); i++) {
            Component component = target.getComponent(i);
            if (component.isVisible()) {
                Dimension componentSize = component.getMinimumSize();
                minimum.height += componentSize.height;

                minimum.width = Math.max(minimum.width, componentSize.width);

                visibleChildren++;
            }
        }

        minimum.width += (insets.left + insets.right);

        if (visibleChildren > 0) {
            minimum.height += (visibleChildren - 1) * this.gap;
        }

        return minimum;
    }

    public void layoutContainer(Container container) {
        Dimension size = container.getSize();
        int xPosition = container.getInsets().left;
        int yPosition = container.getInsets().top;
        int availableWidth = size.width - container.getInsets().left - container.getInsets().right;

        int availableHeight = size.height - container.getInsets().top - container.getInsets().bottom;

        // Only visible children get a slot and new bounds; hidden ones keep their old bounds.
        List<ComponentSlot> componentSlots = new ArrayList();
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component component = container.getComponent(i);
            if (component.isVisible()) {
                componentSlots.add(new ComponentSlot(component, this.minimumChildHeight));
            }
        }

        // sumMinimumHeights adds allocated heights, which at this point equal each child's
        // preferred height, so this is the preferred stack plus gaps.
        int totalRequiredHeight = sumMinimumHeights(componentSlots) + (componentSlots.size() - 1) * this.gap;

        // When everything fits, each slot keeps its preferred height even if space is left below.
        if (totalRequiredHeight > availableHeight) {
            totalRequiredHeight = availableHeight;
            // Height left for the children themselves once the gaps are taken out.
            int remainingHeight = totalRequiredHeight - (componentSlots.size() - 1) * this.gap;

            // shrink shrinkable slots to their minimum, then share the leftover height among them
            List<ComponentSlot> fillCandidates = new ArrayList();
            for (ComponentSlot componentSlot : componentSlots) {
                // A slot can shrink only when its preferred height exceeds its floored minimum;
                // other slots keep their preferred height and just reduce what is left.
                boolean cacheable = componentSlot.hasExtraHeight();
                if (cacheable) {
                    fillCandidates.add(componentSlot);
                    ComponentSlot.getAllocatedSize(componentSlot).height = componentSlot.getMinimumHeight();
                    remainingHeight -= componentSlot.getMinimumHeight();
                } else {
                    remainingHeight -= componentSlot.getAllocatedHeight();
                }
            }
            // Each round offers every candidate remainingHeight divided by the candidate count,
            // capped at what it needs to get back to preferred, and capped slots leave the pool; a
            // share of 0 stops the loop, leaving fewer pixels than candidates. E.g. height 100, no
            // gap, slot A preferred 80 minimum 20 and slot B preferred 30 minimum 30: A drops to
            // 20, 50 remain, one round gives A 50 of the 60 it could take, ending 70 and 30.
            while ((remainingHeight > 0) && (!fillCandidates.isEmpty())) {
                int sharedExtraHeight = remainingHeight / fillCandidates.size();
                if (sharedExtraHeight == 0) {
                    break;
                }
                List<ComponentSlot> fullyGrowed = new ArrayList();
                for (ComponentSlot fillCandidate : fillCandidates) {
                    int growableHeight = fillCandidate.getRemainingHeight();
                    if (sharedExtraHeight < growableHeight) {
                        ComponentSlot.getAllocatedSize(fillCandidate).height += sharedExtraHeight;
                        remainingHeight -= sharedExtraHeight;
                    } else {
                        ComponentSlot.getAllocatedSize(fillCandidate).height += growableHeight;
                        remainingHeight -= growableHeight;
                        fullyGrowed.add(fillCandidate);
                    }
                }
                fillCandidates.removeAll(fullyGrowed);
            }
        }

        for (ComponentSlot componentSlot : componentSlots) {
            // Each child sits at the left inset with the full inner width, and y advances by its
            // height plus the gap.
            ComponentSlot.getComponent(componentSlot).setBounds(xPosition, yPosition, availableWidth, ComponentSlot.getAllocatedSize(componentSlot).height);

            yPosition += this.gap + ComponentSlot.getAllocatedSize(componentSlot).height;
        }
    }

    /**
     * The AtomicInteger serves only as a mutable total the lambda can add to.
     */
    private static int sumMinimumHeights(List<ComponentSlot> componentSlots) {
        AtomicInteger acc = new AtomicInteger();
        componentSlots.forEach(slot -> {
            addMinimumHeight(acc, slot);
        });

        return acc.get();
    }

    private static void addMinimumHeight(AtomicInteger totalHeight, ComponentSlot slot) {
        totalHeight.addAndGet(slot.getAllocatedHeight());
    }
}
