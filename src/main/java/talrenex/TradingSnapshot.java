package talrenex;

import java.util.concurrent.CompletableFuture;

import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jutils.Quantity;

/** The position of one account in one contract, with the values computed from its trades. */
public interface TradingSnapshot {

    int getConId();

    AccountSpec getAccount();

    /** The position now, in contract units. */
    Quantity getPositionAmount();

    /** Recomputes the values from the latest trades and prices. */
    void update();

    default int getConid() { return getConId(); }

    /** The contract of the position; by default one known only by its conid. */
    default Contract2 getContract() { return new Contract2(getConId(), null, null, null, null); }

    default int getId() { return getConId(); }

    default Quantity position() { return getPositionAmount(); }

    default Quantity getPosition() { return getPositionAmount(); }

    default Quantity getPositionQty() { return getPositionAmount(); }

    /** Completes when the values are loaded; a snapshot that loads nothing later is ready at once. */
    default CompletableFuture<TradingSnapshot> whenReady() { return CompletableFuture.completedFuture(this); }
}
