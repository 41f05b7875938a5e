package jutils.pattern.functor;

/**
 * A functional interface for transforming input values into output values.
 *
 * @param <TArgument> type of the input argument
 * @param <TResult> type of the result
 */
@FunctionalInterface
public interface Transformer2<TArgument, TResult> {
    /**
     * Transforms the given argument.
     *
     * @param arg the input to transform
     * @return the transformed result
     */
    TResult apply (TArgument arg);
}
