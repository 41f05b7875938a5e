package feature.quotedetails.graphical.ui;

import java.util.concurrent.CompletableFuture;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.data.DataCallback;

/**
 * Simple void-complete listener for callers who only need to know
 * when the contract data arrives or fails.
 */
final class ContractFutureListener implements DataCallback {
    /**
     * Raw future. A loaded contract completes it with null, so callers learn only that loading
     * finished, not the contract.
     */
    final CompletableFuture future;
    ContractFutureListener(CompletableFuture f){ this.future=f; }
    @Override
    public void onContractLoaded(Contract2 c){ future.complete(null); }
    @Override
    public void onUnknownContract(String s) {
        CompletableFuture f = future;
        // Failure is posted through StringUtils.invokeLater, while success completes on the
        // caller's thread. Dependent stages may therefore run on different threads.
        StringUtils.invokeLater(() -> failUnknownContract(f, s));
    }

    private static void failUnknownContract(CompletableFuture f, String s) {
        f.completeExceptionally(new IllegalArgumentException("unknown contract: "+s));
    }
}
