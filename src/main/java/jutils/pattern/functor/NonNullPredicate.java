/*
 * Answers whether the argument is non-null; Functors.NON_NULL holds an instance.
 */
package jutils.pattern.functor;

final class NonNullPredicate implements Transformer2<Object, Boolean> {
    @Override
    public Boolean apply(Object o) {
        return o != null;
    }
}
