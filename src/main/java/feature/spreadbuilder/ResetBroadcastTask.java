/*
 * Applies an order to the builder's order list, then broadcasts a reset to the window group whose
 * id is in the builder settings. The reset is a ProbabilityLabResetEvent or a
 * SpreadAnalyzerResetEvent depending on isProbabilityLab, followed by an AllocationEvent carrying
 * null. When no frame exists for the group, only a log line naming the reset source is written.
 */
package feature.spreadbuilder;

import feature.event.EventDispatcher;
import feature.group.GroupFrame;
import feature.probabilitylab.ProbabilityLabResetEvent;
import feature.spreadanalyzer.gui.SpreadAnalyzerResetEvent;

import jclient.Order;

import belvalio.WindowGroup;

class ResetBroadcastTask implements Runnable {

    final SpreadBuilder builder;

    final Order order;

    /**
     * Describes who asked for the reset; used only in the log message.
     */
    final String resetSource;

    ResetBroadcastTask(SpreadBuilder spreadbuilder, Order order, String source) {
        builder = spreadbuilder;
        this.order = order;
        resetSource = source;
    }

    @Override
    public void run() {
        // Runs before the frame lookup, so the order list is updated even when no frame is found.
        builder.model().orderList().apply(order);
        int flag = SpreadBuilderFacade.level();
        GroupFrame groupframe = WindowGroup.findFrame(SpreadBuilder.settings(builder).groupId());
        if (groupframe != null) {
            EventDispatcher.dispatch(groupframe, SpreadBuilder.settings(builder).isProbabilityLab() ? new ProbabilityLabResetEvent(groupframe) : new SpreadAnalyzerResetEvent(groupframe));
            EventDispatcher.dispatch(groupframe, new AllocationEvent(groupframe, null));
            if (flag == 0) {
                return;
            }
        }
        SpreadBuilder.logger().info("Unable to find frame to broadcast reset on " + resetSource);
    }
}
