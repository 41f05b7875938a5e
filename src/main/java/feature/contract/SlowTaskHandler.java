/*
 * TaskHandler that writes a debug line and then runs the given task through AccountSpecs.runTask
 * with the fixed flags true, false, true.
 */
package feature.contract;

/**
 * 处理需要一些时间才能做完的任务
 */
class SlowTaskHandler implements TaskHandler {
    final AccountSpecs manager;

    SlowTaskHandler(AccountSpecs manager) {
        this.manager = manager;
    }

    @Override
    public void handle(CancellableTask task) {
        this.manager.debug("News Debug: Running Slow Thread");

        AccountSpecs.runTask(this.manager, task, true, false, true);
    }
}
