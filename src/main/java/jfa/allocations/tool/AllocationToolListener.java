package jfa.allocations.tool;

import java.util.List;

import feature.partitions.Model2;

/**
 * Listener of the allocation tool's model: told when a new snapshot of the allocations is ready,
 * when the partitions (models) of the account change, when the contract or the order of the tool
 * changes, and of the progress of a loading popup (100 ends it).
 */
public interface AllocationToolListener
{
    void onSnapshot2(AllocationSnapshot model);

    void onPartitionsChanged(List<Model2> partitions);

    void onContractUpdate();

    void onOrderUpdate();

    void onPopupAction(int action);
}
