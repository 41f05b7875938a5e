/*
 * An account request tied to one investment plan, held only through a weak reference so the
 * pending request does not keep the plan reachable. It times out after 4000 ms and is never
 * retried.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import java.lang.ref.WeakReference;

final class ModelAccountRequest implements jclient.AccountRequest, jclient.TimeoutRequest {
    private final WeakReference<InvestmentPlan> modelRef;
    private final AccountSpec account;

    @Override
    public AccountSpec getAccount() {
        return this.account;
    }

    @Override
    public boolean isModelActive() {
        String[] sentinel = ModelInstance.getSentinel();
        InvestmentPlan model = this.modelRef.get();
        // Without the sentinel, a collected plan counts as inactive. With it, a collected or
        // stopped plan still counts as active.
        if (sentinel == null)
            return model != null && model.isActive();
        return model == null || model.isActive() || InvestmentPlan.isStoppedOf(model);
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    @Override
    public String getDescription() {
        return "ModelAccountRequest: " + this.account;
    }

    @Override
    public long getTimeoutMillis() {
        return 4000L;
    }

    ModelAccountRequest(InvestmentPlan model, AccountSpec account) {
        this.modelRef = new WeakReference<>(model);
        this.account = account;
    }
}
