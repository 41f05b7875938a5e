package com.ib.nia.model.task;

import com.ib.nia.model.organizer.OptionRightModel;
import com.ib.nia.model.organizer.PricingNode;

/**
 * Prices the option rights below a model node: each run brings their volatilities up to date.
 */
public class PricingTask extends Task {

    private final PricingNode owner;

    public PricingTask(TaskContext context, PricingNode owner) {
        super(context);
        this.owner = owner;
    }

    public PricingNode getOwner() {
        return owner;
    }

    @Override
    protected boolean execute() {
        for (OptionRightModel right : PricingNode.collect(owner, OptionRightModel.class, true)) {
            right.updateVolatility();
        }
        return true;
    }

    @Override
    public String getName() {
        return ServiceTaskName.MdlPricing + ":" + owner;
    }
}
