package feature.partitions;

/**
 * Creates the builder's model, run on its notify queue.
 */
class CreateTask implements Runnable {
    final InvestmentModelBuilder builder;

    CreateTask(InvestmentModelBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        InvestmentModelBuilder.triggerBuild(this.builder);
    }
}
