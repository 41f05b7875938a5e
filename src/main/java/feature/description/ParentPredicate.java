package feature.description;

/**
 * A listener a description loader hands out for the contract it describes: whoever shows the
 * description registers it where that contract's data and change events come from, and the
 * loader refreshes when it is told of them.
 */
public interface ParentPredicate {
}
