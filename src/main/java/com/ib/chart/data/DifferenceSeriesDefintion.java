package com.ib.chart.data;

import java.util.Objects;

/**
 * The pair of series a difference series is computed from: the first series and the second one
 * it is compared against. Pairs are equal when both series are.
 *
 * @param <T> the key of a series, such as its maturity
 */
public class DifferenceSeriesDefintion<T> {

    private final T first;
    private final T second;

    public DifferenceSeriesDefintion(T first, T second) {
        this.first = first;
        this.second = second;
    }

    public T getFirst() {
        return first;
    }

    public T getSecond() {
        return second;
    }

    /**
     * The series whose values the difference shows; the first of the pair in either mode, the mode
     * changing only how the difference is expressed.
     */
    public T getSeriesName(DifferenceXYDataset.Mode mode) {
        return first;
    }

    /** The series the difference is taken against: the second of the pair in either mode. */
    public T getRefrenceSeriesName(DifferenceXYDataset.Mode mode) {
        return second;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DifferenceSeriesDefintion)) {
            return false;
        }
        DifferenceSeriesDefintion<?> other = (DifferenceSeriesDefintion<?>) obj;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return first + " - " + second;
    }
}
