package jfix;

/**
 * An entry of an allocation's access list: whether an account may use the allocation.
 */
@FunctionalInterface
public interface AccessPredicate {

    boolean allows(String accountId);
}
