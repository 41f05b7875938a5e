/*
 * Turns each callback of an allocation tool model into one line on the simulator's console. Every
 * event passes a fixed message, plus the changed partitions or the popup action code where the
 * event carries one, to AllocationToolSimulator.invokeLog together with the simulator given at
 * construction, its only state.
 */
package pelbetec.privatehk.simulator;

import java.util.List;

import feature.partitions.Model2;

import jfa.allocations.tool.AllocationSnapshot;
import jfa.allocations.tool.AllocationToolListener;

/**
 * Logs the events of a subscribed allocation tool model to the simulator's console.
 */
class AllocationModelListener implements AllocationToolListener {
    /**
     * The simulator whose console gets every message; it is passed on each call to invokeLog.
     */
    private final AllocationToolSimulator simulator;

    AllocationModelListener(AllocationToolSimulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public void onSnapshot2(AllocationSnapshot model) {
        AllocationToolSimulator.invokeLog(simulator, "Model snapshot updated");
    }

    @Override
    public void onPartitionsChanged(List<Model2> partitions) {
        // The list is printed through its string form, so the line shows each partition's own
        // toString.
        AllocationToolSimulator.invokeLog(simulator, "Partitions changed: " + partitions);
    }

    @Override
    public void onContractUpdate() {
        AllocationToolSimulator.invokeLog(simulator, "Contract updated");
    }

    @Override
    public void onOrderUpdate() {
        AllocationToolSimulator.invokeLog(simulator, "Order updated");
    }

    @Override
    public void onPopupAction(int action) {
        AllocationToolSimulator.invokeLog(simulator, "Popup action: " + action);
    }
}
