package jutils.pattern.functor;

/**
 * A functional interface for combining three input values into a single result.
 *
 * @param <T1> type of the first input
 * @param <T2> type of the second input
 * @param <T3> type of the third input
 * @param <T4> type of the result
 */
public interface TernaryFunctor<T1, T2, T3, T4> {
    /**
     * The single abstract method lets lambdas implement this interface without the annotation.
     */
    T4 combine(T1 param1, T2 param2, T3 param3);
}
