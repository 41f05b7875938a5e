package jutils.pattern.functor;

/**
 * A functional interface for combining two input values into a single result.
 *
 * @param <T1> type of the first input
 * @param <T2> type of the second input
 * @param <T3> type of the result
 */
public interface BinaryFunctor<T1, T2, T3> {
    /**
     * The single abstract method lets lambdas implement this interface without the annotation.
     */
    T3 combine(T1 param1, T2 param2);

    /** Applies this functor to the two values: the same as {@link #combine}. */
    default T3 apply(T1 param1, T2 param2) {
        return combine(param1, param2);
    }
}
