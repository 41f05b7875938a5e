package feature.partitions;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

/**
 * A position taken into a partition: the contract it is held in (its owner) and the partition it
 * goes to (its target). Rows of positions with the same owner and compatible targets may be joined.
 */
public class PartitionPosition extends Position {

    private final Contract2 owner;
    private volatile Model2 target;

    public PartitionPosition(AccountSpec account, int conId, Contract2 contract, Model2 target) {
        super(account, conId, contract);
        this.owner = contract;
        this.target = target;
    }

    /** The contract the position is held in. */
    public Contract2 getOwner() {
        return owner;
    }

    /** The partition the position goes to; null while it goes to none. */
    public Model2 getTarget() {
        return target;
    }

    public void setTarget(Model2 target) {
        this.target = target;
    }
}
