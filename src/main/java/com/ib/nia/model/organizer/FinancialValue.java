package com.ib.nia.model.organizer;

import com.ib.nia.model.data.DataKey;
import com.ib.nia.model.task.PricingTask;
import com.ib.nia.model.task.TaskContext;
import com.ib.nia.model.task.TaskRunner;

/**
 * The data source of a node that also prices the options below it: its pricing task runs in the
 * model's task runner.
 */
public class FinancialValue extends DataSource {

    private final PricingTask pricingTask;

    public FinancialValue(DataKey key, PricingNode owner, TaskContext context, TaskRunner runner) {
        super(key, owner, context, runner);
        this.pricingTask = new PricingTask(context, owner);
        runner.schedule(pricingTask);
    }

    public PricingTask getPricingTask() {
        return pricingTask;
    }

    @Override
    public void destroy() {
        pricingTask.dispose();
        super.destroy();
    }
}
