package feature.partitions;

import jclient.action.ActionQueue;

import jutils.thread.TaskFuture;

/**
 * The owner of a builder's notify queue among the session's notify queues: the queue is made by
 * the builder's queue source.
 */
class NotifyQueueFactory implements ActionQueue<Object> {
    final InvestmentModelBuilder builder;

    NotifyQueueFactory(InvestmentModelBuilder builder) {
        this.builder = builder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public TaskFuture<Object> newQueue() throws Exception {
        return (TaskFuture<Object>) InvestmentModelBuilder.getQueueSource(this.builder).call();
    }
}
