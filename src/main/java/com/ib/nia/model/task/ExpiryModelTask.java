package com.ib.nia.model.task;

import com.ib.nia.model.organizer.OptionVolatilityModel;

/**
 * The task of one expiry model: each run recalculates the expiry's volatility while the model is
 * marked valid, then does the work of a model task.
 */
public class ExpiryModelTask extends ModelTask {

    private final OptionVolatilityModel model;

    public ExpiryModelTask(TaskContext context, TaskSettings settings, OptionVolatilityModel model) {
        super(context);
        this.model = model;
        setInterval(settings == null ? 0 : settings.getInterval());
        // A model task that runs tasks takes this one into its runs.
        if (settings instanceof TaskRunner) {
            ((TaskRunner) settings).schedule(this);
        }
    }

    public OptionVolatilityModel getModel() {
        return model;
    }

    @Override
    protected boolean execute() {
        if (model.isValid()) {
            model.recalculate();
        }
        return super.execute();
    }

    @Override
    public String getName() {
        return ServiceTaskName.MdlPricing + ":" + model.getModelKey();
    }
}
