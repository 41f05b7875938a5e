package feature.partitions;

/**
 * One part of a portfolio as the partition feed delivers it: an account, a model or the total.
 * The feed hands partitions to its callbacks; a portfolio snapshot is the usual kind.
 */
public interface Partition {
}
