package com.ib.nia.model.task;

/**
 * The pricing tasks of the model that scenarios subscribe to: the subscription task the scenario
 * subscriptions are priced in, made on first use. That task publishes when a subscription is added
 * and on each refresh.
 */
public class PricingTasks {

    private final TaskContext context;
    private final ModelTask modelTask;
    private SubscriptionPricingTask subscriptionTask;

    public PricingTasks(TaskContext context, ModelTask modelTask) {
        this.context = context;
        this.modelTask = modelTask;
    }

    /** The task that runs the model's tasks and sends their requests. */
    public ModelTask getModelTask() {
        return modelTask;
    }

    /**
     * The subscription task, made on first use; null once the model task is disposed, as the model
     * no longer runs.
     */
    public synchronized SubscriptionPricingTask getSubscriptionTask() {
        if (modelTask.isDisposed()) {
            return null;
        }
        if (subscriptionTask == null) {
            subscriptionTask = new SubscriptionPricingTask(context);
        }
        return subscriptionTask;
    }
}
