/*
 * Handles events for a single window group. It snapshots the registry's group frames and keeps the
 * open, non-floating frames of this dispatcher's group that are, or contain, a FinancialsPeriod.
 * It then posts a GroupNotifier with them to the client dispatcher; nothing is posted when no
 * listener matched.
 */
package feature.event;

import feature.group.GroupFrame;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import belvalio.WindowGroup;

import jutils.StringUtils;

import trader.tab.ActivatableContainer;

class GroupEventDispatcher implements SummaryModel {

    private final WindowGroup group;

    final WindowGroupRegistry registry;

    public GroupEventDispatcher(WindowGroupRegistry registry, WindowGroup group) {
        this.registry = registry;
        this.group = group;
    }

    @Override
    public void dispatch(ComponentProvider event) {
        boolean c = ComponentEvent2.isDispatchDisabled();

        // The copy is taken under the lock of the registry's collection, so the loop then inspects
        // frames without holding it. The LinkedHashSet keeps registry order and drops duplicate
        // frames.
        Set<GroupFrame> groups = new LinkedHashSet<>();
        synchronized (WindowGroupRegistry.getGroups(registry)) {
            groups.addAll(WindowGroupRegistry.getGroups(registry));
        }

        List<FinancialsPeriod> listeners = new ArrayList<>();
        for (GroupFrame frame : groups) {
            // When dispatch is enabled, the method returns on the first frame, so nothing is
            // collected or posted.
            if (!c) {
                return;
            }

            if (frame.getGroup() != group) {
                if (c) {
                    continue;
                }
                StringUtils.reportLater(StringUtils.currentTrace());
            }

            if (frame.isClosed() || frame.isFloatingFrame()) {
                continue;
            }

            if (frame instanceof FinancialsPeriod) {
                listeners.add((FinancialsPeriod) frame);
            }

            // A frame that is itself a FinancialsPeriod and also contains one adds two listeners.
            Object window = frame;
            if (window instanceof ActivatableContainer
                    && ((ActivatableContainer) window).getContainedWindow() instanceof FinancialsPeriod) {
                listeners.add((FinancialsPeriod) ((ActivatableContainer) window).getContainedWindow());
            }
        }

        if (!listeners.isEmpty()) {
            WindowGroupRegistry.getClientHandle().getDispatcher().post(new GroupNotifier(this, listeners, event));
        }
    }

}
