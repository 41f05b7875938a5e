/*
 * Gathers contract currencies for Model.resolveAsync and completes its future once the outcome is
 * known. One callback is made per contract id; all share the results and pendingIds sets, each
 * removing its own id before checking completion.
 */
package jfa.models;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import jclient.Contract2;

import trader.common.data.DataCallback;

class ResolveCallback implements DataCallback {
    final Set<String> results;
    final Set<Integer> pendingIds;
    final Integer requestId;
    final CompletableFuture<ResolveResult> future;
    final Model model;

    ResolveCallback(Model model, Set<String> results, Set<Integer> pendingIds, Integer reqId, CompletableFuture<ResolveResult> future) {
        this.model = model;
        this.results = results;
        this.pendingIds = pendingIds;
        this.requestId = reqId;
        this.future = future;
    }

    @Override
    public void onExecution(Contract2 contract) {
        results.add(contract.getCurrency());
        pendingIds.remove(requestId);
        checkCompletion();
    }

    @Override
    public void onError(String errorMsg) {
        // A failed lookup adds no currency; if every lookup fails the result is NONE.
        pendingIds.remove(requestId);
        checkCompletion();
    }

    private synchronized void checkCompletion() {
        // complete has no effect on a finished future; two distinct currencies end the resolve as
        // MULTIPLE at once, without waiting for pending lookups.
        if (future.isDone() || results.size() > 1) {
            future.complete(ResolveResult.MULTIPLE);
            return;
        }
        if (!pendingIds.isEmpty()) {
            return; // Still waiting for other responses
        }

        // All responses received. Check final count.
        if (results.size() == 1) {
            ResolveResult result = new ResolveResult(results.stream().findFirst().get(), null);
            future.complete(result);
        } else if (results.size() > 1) {
            future.complete(ResolveResult.MULTIPLE);
        } else { // size == 0
            future.complete(ResolveResult.NONE);
        }
    }
}
