package pelbetec;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import jclient.Contract2;

/** Hands the combo contract a ticket resolved to on to the future waiting for it. */
class ColumnCategory implements Consumer<Contract2> {
    private final CompletableFuture<Contract2> target;

    ColumnCategory(CompletableFuture<Contract2> target) {
        this.target = target;
    }

    @Override
    public void accept(Contract2 contract) {
        target.complete(contract == null ? Contract2.INVALID : contract);
    }
}
