/*
 * Fills the owning small-group summary when the model list for one model code changes. With no
 * sub-account codes it falls back to the plain account summaries built from the stored spec and
 * codes, and marks models as not loaded. Otherwise it adds the Core summary and then one summary
 * per sub-account code. Each summary comes from the factory with a ChildListener attached, and
 * models are marked loaded once all have been added.
 */
package talrenex;

import jalrotor.def.AccountSpec;

import java.util.List;
import java.util.Set;

import jalrotor.models.ModelsListener;

class ModelLoadCallback implements ModelsListener {

    ModelLoadCallback(SmallGroupTradingSummary aThis, AccountSpec spec, List<String> accountCodes,
            AccountSummaryFactory acctSummary, String modelCode) {
        owner = aThis;
        this.spec = spec;
        this.specs = accountCodes;
        this.cache = acctSummary;
        this.clientId = modelCode;
    }

    @Override
    public void onChanged(String modelCode0, Set<String> accountCodes) {
        if (accountCodes.isEmpty()) {
            owner.addAccountSummaries(spec, specs, cache);
            SmallGroupTradingSummary.setModelsLoaded(owner, false);
            return;
        }

        // The Core summary is added and listened to before any sub-account summary, and every spec
        // is built from the model code given to the constructor.
        AccountTradingSummary coreSummary = cache.getSummary(new AccountSpec(clientId, "Core"));
        SmallGroupTradingSummary.addSummary(owner, coreSummary);
        coreSummary.addListener(new ChildListener(owner));
        for (String subAccountCode : accountCodes) {
            AccountSpec subSpec = new AccountSpec(clientId, subAccountCode);
            AccountTradingSummary acctSummary = cache.getSummary(subSpec);
            acctSummary.addListener(new ChildListener(owner));
            SmallGroupTradingSummary.addSummary(owner, acctSummary);
        }
        SmallGroupTradingSummary.setModelsLoaded(owner, true);
    }

    final AccountSpec spec;
    final List<String> specs;
    final AccountSummaryFactory cache;
    final String clientId;
    final SmallGroupTradingSummary owner;
}
