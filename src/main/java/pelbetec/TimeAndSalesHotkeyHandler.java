/*
 * Selection handler that opens time-and-sales windows for the selected contracts. If the action is
 * available in the context resolved from the component, handle turns the selected contracts into a
 * chart target. It then tags a fresh selection context with the enclosing GroupFrame and opens
 * either the multi-contract window or the single one, depending on the target type. Otherwise it
 * only shows a not-available message.
 */
package pelbetec;

import java.awt.Component;
import java.util.List;

import feature.group.GroupFrame;
import jclient.Contract2;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionSource;
import belvalio.chart.ChartTarget;
import belvalio.chart.MultiContractTarget;
import belvalio.chart.SingleContractTarget;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;

class TimeAndSalesHotkeyHandler implements SelectionHandler {
    final TimeAndSalesAction action;
    private final Component component;

    public TimeAndSalesHotkeyHandler(TimeAndSalesAction timeandsalesaction, Component component1) {
        this.action = timeandsalesaction;
        this.component = component1;
    }

    @Override
    public void handle(HotkeyHandler2 hotkeyhandler, SelectionSource selection) {
        int[] flags = HotkeyAction.flags();
        if (flags == null && action.isAvailable(HotkeyAction.resolveContext(component))) {
            ChartTarget chart = toChart(TimeAndSalesAction.selectedContracts(TimeAndSalesAction.isMultiple(action), selection));
            SelectionContext context = selection.createContext();
            // The group is set only when the component sits inside a GroupFrame; otherwise the
            // context stays as createContext built it.
            GroupFrame groupframe = HotkeyAction.findAncestor(GroupFrame.class, component);
            if (groupframe != null) {
                context.setGroup(groupframe);
            }
            // A MultiContractTarget opens in multiTimeAndSales(); a single target or
            // ChartTarget.EMPTY opens in timeAndSales().
            if (chart instanceof MultiContractTarget) {
                HotkeyAction.getApp().multiTimeAndSales().open(chart, context);
                if (flags != null) {
                    HotkeyAction.getApp().timeAndSales().open(chart, context);
                }
            } else {
                HotkeyAction.getApp().timeAndSales().open(chart, context);
            }
            return;
        }
        jutils.StringUtils.showMessage(component, Tags.ACTION_NOT_AVAILABLE.text());
    }

    /**
     * When flags() is null, a multiple action or more than one contract gives a
     * MultiContractTarget, exactly one contract gives a SingleContractTarget, and none gives
     * EMPTY. For example, a non-multiple action gives a multi target for [A, B], a single target
     * on A for [A], and EMPTY for []; a multiple action with an empty list still gives a
     * MultiContractTarget.
     */
    private ChartTarget toChart(List<Contract2> selectedcontracts) {
        boolean multiple = TimeAndSalesAction.isMultiple(action);
        if (HotkeyAction.flags() != null) {
            return multiple ? new SingleContractTarget(selectedcontracts.get(0)) : ChartTarget.EMPTY;
        }
        return multiple || selectedcontracts.size() > 1 ? new MultiContractTarget(selectedcontracts) : (selectedcontracts.size() >= 1 ? new SingleContractTarget(selectedcontracts.get(0)) : ChartTarget.EMPTY);
    }
}
