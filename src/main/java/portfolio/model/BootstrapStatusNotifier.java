/*
 * Delivers a fixed bootstrap status to the listener held by a MessageLog when run, so the report
 * can be scheduled as a task.
 */
package portfolio.model;

class BootstrapStatusNotifier implements Runnable {
    final IdealModelsBootstrapChecker$BootstrapStatus status;
    final MessageLog    calculation;

    BootstrapStatusNotifier(MessageLog calculation, IdealModelsBootstrapChecker$BootstrapStatus status) {
        this.calculation = calculation;
        this.status      = status;
    }

    @Override
    public void run() {
        MessageLog.listenerOf(calculation).onStatus(status);
    }
}
