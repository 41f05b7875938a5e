/*
 * Listens for account-set changes and turns them into trading summaries for the scope's account,
 * which it adds to the target registry's account list. It first builds the "Core" summary, then
 * one summary per name in the set, and calls finish on the registry once the set is exhausted.
 * Whether summaries are added depends on AggregationRegistry.isProgressing(), read once at the
 * start of each notification.
 */
package feature.benchmarker.aggregation;

import feature.partitions.Model2;

import jalrotor.def.AccountSpec;
import jalrotor.models.ModelsListener;

import java.util.Iterator;
import java.util.Set;

import talrenex.AccountSummaryFactory;
import talrenex.AccountTradingSummary;

import jutils.StringUtils;

class ScopeAccountCollector implements ModelsListener {
    final AccountSummaryFactory client;
    final Model2 scope;
    final AggregationRegistry target;

    ScopeAccountCollector(AggregationRegistry target, AccountSummaryFactory client, Model2 scope) {
        this.target = target;
        this.client = client;
        this.scope = scope;
    }

    @Override
    public void onChanged(String source, Set<String> listOfAccounts) {
        // The flag is read once, so every add in this call uses the same answer even if progress
        // changes partway through.
        boolean isBeta = AggregationRegistry.isProgressing();
        // The "Core" summary is built even when nothing is progressing. It is only added when
        // progressing; a null summary is warned about.
        final AccountTradingSummary summary = client.create(new AccountSpec(scope.getAccount().getAccountId(), "Core"));
        if (isBeta) {
            if (summary != null) {
                AggregationRegistry.accountsOf(target).add(summary);
            } else {
                StringUtils.warn("missing for scope" + scope);
            }
        } else {
            // When not progressing, the warning is logged even if a summary was built.
            StringUtils.warn("missing for scope" + scope);
        }
        // This is a raw iterator, so each element is cast to String.
        Iterator iterator = listOfAccounts.iterator();
        do {
            if (iterator.hasNext()) {
                final String name;
                name = (String)iterator.next();

                // The summary is built before the progress check, so one summary is still built
                // for the first name when not progressing.
                final AccountTradingSummary summary2 = client.create(new AccountSpec(scope.getAccount().getAccountId(), name));

                // When not progressing, the loop leaves at the first name and finish is skipped.
                // With an empty set it falls through to finish instead.
                if (!isBeta) {
                    break;
                }
                if (summary2 != null) {
                    AggregationRegistry.accountsOf(target).add(summary2);
                } else {
                    StringUtils.warn("missing for scope" + scope);
                }
                continue;
            }
            // Reached only when every name has been consumed.
            AggregationRegistry.finish(target);
            break;
        } while (true);

        // The finished flag is set to the inverse of the progress flag, and only when
        // StringUtils.isLoaded() is false.
        if (!StringUtils.isLoaded()) {
            AggregationRegistry.setFinished(!isBeta);
        }
    }
}
