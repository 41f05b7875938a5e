package ixnorel;

import feature.partitions.Position;

import java.util.function.Consumer;

import jalrotor.def.AccountSpec;

/**
 * One subscription to the PnL of an account's position in a contract: it is told of each update
 * of that position and keeps the last one.
 */
public final class PnlSubscription {
    private final int conId;
    private final AccountSpec account;
    private final Consumer<Position> listener;
    private volatile Position position;

    PnlSubscription(int conId, AccountSpec account, Consumer<Position> listener) {
        this.conId = conId;
        this.account = account;
        this.listener = listener;
    }

    public int getConId() {
        return conId;
    }

    public AccountSpec getAccount() {
        return account;
    }

    /** The last position handed to the subscription; null before the first update. */
    public Position getPosition() {
        return position;
    }

    /** Keeps the position and tells the listener. */
    void update(Position position) {
        this.position = position;
        if (listener != null) {
            listener.accept(position);
        }
    }

    @Override
    public String toString() {
        return "PnlSubscription[" + conId + "@" + account + "]";
    }
}
