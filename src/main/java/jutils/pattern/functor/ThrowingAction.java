/*
 * An action on one argument that may throw the checked exception type E.
 */
package jutils.pattern.functor;

public interface ThrowingAction <T, E extends Exception> {
    void perform(T arg) throws E ;
}
