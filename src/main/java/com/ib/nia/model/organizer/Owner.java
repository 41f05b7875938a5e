package com.ib.nia.model.organizer;

import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.model.task.PricingTask;
import com.ib.nia.model.task.TaskQueue;

import java.util.List;

/**
 * A node container that owns the pricing of the options below it through its financial value: the
 * data source of its contracts and the task that prices the options.
 */
public interface Owner extends NodeContainer {

    /** The data source and pricing task of the node. */
    FinancialValue getFinancialValue();

    /** The expiry models below the node for the expiry. */
    List<OptionVolatilityModel> getPositionsByExpiry(Expiry expiry);

    /** All expiry models below the node. */
    List<OptionVolatilityModel> getPositions();

    /** The task pricing the options below the node. */
    PricingTask getPricingTask();

    @Override
    default List<OptionVolatilityModel> getByExpiry(Expiry expiry) {
        return getPositionsByExpiry(expiry);
    }

    @Override
    default List<OptionVolatilityModel> getAll() {
        return getPositions();
    }

    @Override
    default TaskQueue getTaskQueue() {
        return getFinancialValue().getTaskQueue();
    }

    @Override
    default DataSource getDataSourceRef() {
        return getFinancialValue();
    }

    @Override
    default PricingNode self() {
        return (PricingNode) this;
    }
}
