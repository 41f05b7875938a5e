/*
 * A callback that accepts a ParentPredicate through its single method.
 */
package feature.search.ui;

public interface ResultCallback {

    void accept(ParentPredicate researchRequest);
}
