package portfolio.model;

import jutils.Sink;

/**
 * Delivers the answer to an investment query on the plan's own task thread. An answer that
 * arrives after the plan was aborted is dropped.
 */
class Checks implements Sink<FixPosition> {
    final InvestmentPlan plan;
    final Sink<FixPosition> handler;

    Checks(InvestmentPlan plan, Sink<FixPosition> handler) {
        this.plan = plan;
        this.handler = handler;
    }

    @Override
    public void accept(FixPosition result) {
        plan.submit(() -> deliver(result));
    }

    private void deliver(FixPosition result) {
        if (plan.isAborted()) {
            return;
        }
        handler.accept(result);
    }
}
