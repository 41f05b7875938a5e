package feature.partitions;

/**
 * Deletes the builder's model, run on its notify queue.
 */
class UpdateTask implements Runnable {
    final InvestmentModelBuilder builder;

    UpdateTask(InvestmentModelBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        InvestmentModelBuilder.triggerSubscribe(this.builder);
    }
}
